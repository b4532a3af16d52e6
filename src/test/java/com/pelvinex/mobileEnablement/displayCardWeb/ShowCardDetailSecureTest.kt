package com.pelvinex.mobileEnablement.displayCardWeb

import android.view.WindowManager
import com.pelvinex.android.vdca.app.address.SessionHelper
import com.pelvinex.mobileEnablement.displayCardWeb.feature.webui.composewithui.ShowCardDetailWithUIActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job D20: the web card-details screen keeps its window secure through the app's screenshot guard, like its XML sibling.
 * (Its gateway, MepDisplayCardWebUIFeatureGateway, stops at its hidden name, so the screen is started as GatewayActivity does.)
 */
@RunWith(RobolectricTestRunner::class)
class ShowCardDetailSecureTest {

    @Test
    fun cardDetailsWindowIsSecure() {
        SessionHelper.hashCode() // the app's screenshot guard registers when SessionHelper loads
        val controller = Robolectric.buildActivity(ShowCardDetailWithUIActivity::class.java)
        val details = controller.get()
        // the guard's FeatureFlags.isTrialActive then stops at the key store (KeyedPrefsCipher), this tree's end
        runCatching { controller.create() }
        assertTrue(details.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }
}
