package com.pelvinex.android.vdca.app.reactivate

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.android.vdca.app.checkout.PaymentInstrument2
import com.pelvinex.android.vdca.app.device3.BridgeImpl
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.stoppayment.StopPaymentClient
import com.pelvinex.android.vdca.app.viewmodel3.AppViewModelFactory
import com.pelvinex.mobileEnablement.cardonfile.model.PaymentStatus
import com.pelvinex.mobileEnablement.cardonfile.model.TransactionType
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysList
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse
import com.pelvinex.mobileEnablement.cardonfile.model.VCFTransaction
import com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view.ManagePaymentActivity
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.MerchantTransactionDetails
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Jobs D15-D17: pausing a payment on the manage-payments screen starts the stop-payment SDK
 * (VisaStopPaymentInterfaceFactory -> StopPaymentClient). The client stops while it is built: its VSPErrorHandler's
 * error codes are hidden strings (VSPErrorHandler.kt:282, charset("") at :299), this tree's end.
 * (The screen is only created: its composition stops at ShapedStyle's hidden colour, ShapedStyle.kt:15.)
 */
@RunWith(RobolectricTestRunner::class)
class StopPaymentTest {

    @Test
    fun pauseStartsStopPaymentSdk() {
        VisaSdkManager.setInstance(BridgeImpl()) // as InAppSession.start does when the app starts the in-app SDK
        val app = RuntimeEnvironment.getApplication()
        val extras = ManagePaymentActivity.createBundle(
            VCFMerchantsAndPaysResponse(VCFMerchantsAndPaysList(), PaymentInstrument2("VISA", "4242", "")), "en_US", "enc-payload")
        val activity = Robolectric.buildActivity(ManagePaymentActivity::class.java,
            Intent(app, ManagePaymentActivity::class.java).putExtras(extras)).create().get()
        val screenState = ViewModelProvider(activity, AppViewModelFactory(app))[ScreenState::class.java]
        val transaction = VCFTransaction(TransactionType.RECURRING, "2026-12-01T00:00:00", 9.99, "$", PaymentStatus.ACTIVE, null)
        val error = runCatching {
            screenState.pausePayment(MerchantTransactionDetails("4242", "VISA", "Streamly", "m-1", formattedAmount = "$9.99",
                formattedDate = "", stopPaymentPeriod = "", vcfTransaction = transaction, vspsFeatureEnabled = true))
        }.exceptionOrNull()
        assertTrue("$error", error is ExceptionInInitializerError && error.stackTrace.any { it.className == StopPaymentClient::class.java.name })
    }
}
