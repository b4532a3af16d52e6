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
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job D2: the cards feature's prepare screen, once the card list has loaded, hands the add-card screen it was opened with to the
 * activity's view model, whose resultEvent opens the presentation add-card form. (Its host CardWalletActivity stops at its hidden
 * action key, CardProfileViewModel :129/:154, and its onStart at the hidden binder mapper, vmcp DataBinderMapperImpl :1274, so the
 * screen is hosted in a plain activity.)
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
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, prepare).commitNow()
        Thread.currentThread().uncaughtExceptionHandler = handler
        ViewModelProviders.of(prepare).get(PresentationViewModel::class.java).cards.postValue(emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(screen, ViewModelProviders.of(host).get(CardProfileViewModel::class.java).resultEvent.value)
    }
}
