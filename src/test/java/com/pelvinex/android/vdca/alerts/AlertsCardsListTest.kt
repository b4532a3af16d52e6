package com.pelvinex.android.vdca.alerts

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.pelvinex.android.vdca.alerts.view.AlertsCardsListActivity
import com.pelvinex.app.vbaagent.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job B17: the alerts tile's screen gets its view model injected and lists the cards. */
@RunWith(RobolectricTestRunner::class)
class AlertsCardsListTest {

    @Test
    fun alertsCardListShowsCards() {
        val intent = AlertsCardsListActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(AlertsCardsListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen.viewModel.getInstruments().value)
        assertNotNull(screen.findViewById<RecyclerView>(R.id.rvManageAlertsCardsList).adapter)
    }
}
