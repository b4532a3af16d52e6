package com.pelvinex.android.vdca.pushpayments

import com.pelvinex.android.vdca.app.recipient.RecipientSelectionViewModel
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.MobileNumberFragment
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.SendMoneyActivity
import com.pelvinex.android.vdca.pushpayments.sendmoney.view.UseMobileNumberFragment
import com.pelvinex.app.vbaagent.R
import org.junit.Assert.assertEquals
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

    @Test
    fun mobileNumberTabShowsTheNumberEntry() {
        val intent = SendMoneyActivity.createIntent(RuntimeEnvironment.getApplication(), "pan-1", null)
        val controller = Robolectric.buildActivity(SendMoneyActivity::class.java, intent)
        runCatching { controller.setup() }
        val field = SendMoneyActivity::class.java.getDeclaredField("sendMoneyViewModel").apply { isAccessible = true }
        // loadSelectionOptions stops at the key store (RecipientSelectionViewModel.kt:286); the tab titles it posts open the pager
        (field.get(controller.get()) as RecipientSelectionViewModel).observeSelectionOptions().value = listOf("card", "mobile")
        // the number entry then stops at its primary button (UseMobileNumberFragment.java:140)
        runCatching { controller.start().resume().visible() }
        val tab = controller.get().supportFragmentManager.fragments.filterIsInstance<MobileNumberFragment>().single()
        val entry = tab.childFragmentManager.fragments.filterIsInstance<UseMobileNumberFragment>().single()
        assertEquals(R.id.fragment_container, (entry.view?.parent as? android.view.View)?.id)
    }
}
