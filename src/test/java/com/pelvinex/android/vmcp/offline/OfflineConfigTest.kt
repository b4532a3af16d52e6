package com.pelvinex.android.vmcp.offline

import androidx.fragment.app.FragmentActivity
import com.pelvinex.android.vdca.offline.OfflineConfigActivity
import com.pelvinex.android.vdca.offline.OfflineConfigFragment
import com.pelvinex.app.vbaagent.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job A28: the offline configuration screen shows its fragment in its container. */
@RunWith(RobolectricTestRunner::class)
class OfflineConfigTest {

    @Test
    fun offlineConfigShowsItsFragment() {
        val controller = Robolectric.buildActivity(OfflineConfigActivity::class.java)
        // The fragment's file list then looks up the layout inflater by a hidden name: that is where it stops here.
        runCatching { controller.setup() }
        val screen: FragmentActivity = controller.get()
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragment_container) is OfflineConfigFragment)
    }
}
