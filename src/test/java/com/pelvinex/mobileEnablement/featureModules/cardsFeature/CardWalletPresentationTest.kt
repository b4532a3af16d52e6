package com.pelvinex.mobileEnablement.featureModules.cardsFeature

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.pelvinex.android.vdca.app.addcard3.PresentationPrepareFragment
import com.pelvinex.android.vdca.app.card.PresentationAddCardResponse
import com.pelvinex.android.vdca.app.card3.CardProfileViewModel
import com.pelvinex.android.vdca.app.card3.PresentationViewModel
import com.pelvinex.android.vdca.app.gateway.getAppConfig
import com.pelvinex.android.vdca.app.gateway.getSessionHolder
import com.pelvinex.mobileEnablement.featureGateway.FeatureGatewayContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job D2: the cards feature's prepare screen, put on the back stack over the card list as CardWalletActivity does, once the card
 * list has loaded leaves the back stack and hands the add-card screen it was opened with to the activity's view model, whose
 * resultEvent opens the presentation add-card form. (Its host CardWalletActivity reads the action under a hidden key,
 * CardProfileViewModel :136, and stops in onStart at the hidden binder mapper, vmcp DataBinderMapperImpl :1274, so the screen is
 * hosted in a plain activity.)
 */
@RunWith(RobolectricTestRunner::class)
class CardWalletPresentationTest {

    @Test
    fun preparedAddCardScreenOpensTheForm() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        featureContext = FeatureGatewayContext(getAppConfig(), getSessionHolder())
        val screen = PresentationAddCardResponse()
        val prepare = PresentationPrepareFragment.newInstance(screen)
        // the card list request the screen starts stops at a hidden class of the network layer (NetworkClients): its failure is dropped
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, _ -> }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, prepare).addToBackStack(null).commit()
        host.supportFragmentManager.executePendingTransactions()
        Thread.currentThread().uncaughtExceptionHandler = handler
        ViewModelProviders.of(prepare).get(PresentationViewModel::class.java).cards.postValue(emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, host.supportFragmentManager.backStackEntryCount)
        assertSame(screen, ViewModelProviders.of(host).get(CardProfileViewModel::class.java).resultEvent.value)
    }
}
