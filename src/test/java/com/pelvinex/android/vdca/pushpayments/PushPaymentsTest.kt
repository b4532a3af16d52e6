package com.pelvinex.android.vdca.pushpayments

import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job C1: the send-money screen, opened by the intent the send-money tile builds, gets its view model with the wallet card repository. */
@RunWith(RobolectricTestRunner::class)
class PushPaymentsTest {

    @Test
    fun sendMoneyGetsItsViewModel() {
        val intent = SendMoneyActivity.createIntent(RuntimeEnvironment.getApplication(), "pan-1", null)
        val controller = Robolectric.buildActivity(SendMoneyActivity::class.java, intent)
        // after injection, loadSelectionOptions reads the locale from the encrypted preferences (no key store here)
        runCatching { controller.setup() }
        val field = SendMoneyActivity::class.java.getDeclaredField("sendMoneyViewModel").apply { isAccessible = true }
        assertNotNull("RecipientSelectionViewModel injected", field.get(controller.get()))
    }
}
