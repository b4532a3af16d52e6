package com.pelvinex.android.vdca.vctc

import android.os.Looper
import com.google.gson.Gson
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.mainmenu.viewmodel.NavigationTarget
import com.pelvinex.android.vmcp.mainmenu.manager.MainMenuDataManagerProvider
import com.pelvinex.android.vmcp.mainmenu.views.MainMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job B16: the main menu's TRANSACTION_CONTROL target opens the card controls of the shown card. */
@RunWith(RobolectricTestRunner::class)
class TransactionControlTest {

    @Test
    fun transactionControlTargetOpensCardControls() {
        val card = Gson().fromJson("{\"id\":\"pan-1\",\"cardId\":\"card-1\",\"cardName\":\"Debit\"}", PaymentInstrument::class.java)
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The page of a card is set here: opening it runs the card status check, whose SDK class is named by hidden numbers.
        val page = MainMenuDataManagerProvider.getInstance().createDataManager().apply { setDefaultPaymentInstrument(card) }
        MainMenuActivity::class.java.getDeclaredField("currentDataManager").apply { isAccessible = true }.set(menu, page)
        menu.mainMenuViewModel.navigationEvents.value = NavigationTarget.TRANSACTION_CONTROL
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(TransactionControlActivity::class.java.name, intent.component?.className)
    }
}
