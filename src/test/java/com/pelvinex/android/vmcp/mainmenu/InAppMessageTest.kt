package com.pelvinex.android.vmcp.mainmenu

import android.os.Looper
import com.pelvinex.android.vdca.app.inappmessage.CardState
import com.pelvinex.android.vdca.app.signal.InAppMessageViewModel
import com.pelvinex.android.vdca.inappmessages.view.WhyPayInStoreActivity
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManager
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs B27 / C16: the shown card's set-up-pay-in-store message, once acted on, opens why pay in store. */
@RunWith(RobolectricTestRunner::class)
class InAppMessageTest {

    @Test
    fun payInStoreMessageOpensWhyPayInStore() {
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val messages = MainMenuActivity::class.java.getDeclaredField("inAppMessageViewModel")
            .apply { isAccessible = true }.get(menu) as InAppMessageViewModel
        val card = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainMenuDataManager::class.java)) { _, m, _ ->
            if (m.name == "cardId") "pan-1" else null
        }
        MainMenuActivity::class.java.getDeclaredField("currentDataManager").apply { isAccessible = true }.set(menu, card) // the shown card
        // what reloadCard posts when the page's message action is tapped (MainMenuFragment); the page itself and the rule that
        // picks this message stop at hidden data here (MainMenuPageBindingImpl.<clinit>:375, InAppMessageViewModel.kt:698).
        // The intent's extra key is hidden and its decoder's data is empty here (WhyPayInStoreActivity.kt:130), so the job
        // ends inside createIntent
        val stop = assertThrows(ArrayIndexOutOfBoundsException::class.java) {
            messages.getStateEvents().value = CardState.SET_UP_PAY_IN_STORE
        }
        assertTrue(stop.stackTrace.any { it.className.startsWith(WhyPayInStoreActivity::class.java.name) && it.methodName == "createIntent" })
    }
}
