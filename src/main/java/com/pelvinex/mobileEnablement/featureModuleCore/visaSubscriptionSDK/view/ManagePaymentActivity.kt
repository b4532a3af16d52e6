package com.pelvinex.mobileEnablement.featureModuleCore.visaSubscriptionSDK.view

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import com.google.gson.Gson
import com.pelvinex.android.vdca.app.crashreport.ToolbarBackListener
import com.pelvinex.android.vdca.app.crashreport.WeakReferenceHolder
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.navigation3.NavGraphHost
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState
import com.pelvinex.android.vdca.app.theme.VisaThemeHost
import com.pelvinex.android.vdca.app.viewmodel3.AppViewModelFactory
import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.mobileEnablement.cardonfile.model.StoredCardData
import com.pelvinex.mobileEnablement.cardonfile.model.VCFMerchantsAndPaysResponse
import com.pelvinex.mobileEnablement.displayCardFeatureui.ExitType
import com.pelvinex.mobileEnablement.visaSubscriptionSDK.VisaSubscriptionCustomResponse

/**
 * Shows the merchants that have the card on file and its recurring payments, once VCFBaseSpinnerActivity
 * has loaded them: the screens of NavGraphHost, fed from the extras of [createBundle].
 */
class ManagePaymentActivity : MepLocaleActivity(), ToolbarBackListener {

    private val TAG = "ManagePaymentActivity"

    private lateinit var screenState: ScreenState

    private lateinit var paymentDetailsViewModel: PaymentDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = AppViewModelFactory(application)
        screenState = ViewModelProvider(this, factory)[ScreenState::class.java]
        paymentDetailsViewModel = ViewModelProvider(this)[PaymentDetailsViewModel::class.java]

        // the view models keep the loaded data across a configuration change; otherwise it comes from the extras
        if (screenState.merchants().value == null) {
            showStoredCard(intent.extras)
        }

        // Back on the first screen leaves the flow; the screens' own back handling comes first otherwise.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                exitFlow()
            }
        })

        setContent {
            VisaThemeHost {
                NavGraphHost.AppNavHost(
                    navController = rememberNavController(),
                    paymentDetailsViewModel = paymentDetailsViewModel,
                    currentState = screenState,
                    appActions = this
                )
            }
        }
    }

    override fun onToolbarBackPress() {
        exitFlow()
    }

    private fun showStoredCard(extras: Bundle?) {
        extras?.getString(EXTRA_LOCALE)?.let { screenState.loadContent(it) }
        extras?.getString(EXTRA_ENC_PAYLOAD)?.let { screenState.setEncPayload(it) }
        val storedCard = storedCardFrom(extras)
        if (storedCard == null) {
            HttpLogger.e("$TAG has no stored card data")
        }
        screenState.selectCard(storedCard)
        screenState.setMerchants(storedCard?.merchantsAndPaysList?.merchants ?: emptyList())
    }

    // Tells the host app the user left the flow, then closes it.
    private fun exitFlow() {
        WeakReferenceHolder.listenerReference().get()
            ?.onSubscriptionError(VisaSubscriptionCustomResponse(ExitType.UserCancelled))
        finish()
    }

    companion object {
        const val EXTRA_STORED_CARD = "com.pelvinex.mobileEnablement.visaSubscriptionSDK.STORED_CARD"
        const val EXTRA_LOCALE = "com.pelvinex.mobileEnablement.visaSubscriptionSDK.LOCALE"
        const val EXTRA_ENC_PAYLOAD = "com.pelvinex.mobileEnablement.visaSubscriptionSDK.ENC_PAYLOAD"

        /** The extras this activity is started with: the loaded merchants and pays of the card, the flow's locale and its encrypted payload. */
        fun createBundle(response: VCFMerchantsAndPaysResponse, locale: String, encPayload: String): Bundle {
            val bundle = Bundle()
            bundle.putString(
                EXTRA_STORED_CARD,
                Gson().toJson(StoredCardData(response.merchantsAndPaysList, response.paymentInstrument))
            )
            bundle.putString(EXTRA_LOCALE, locale)
            bundle.putString(EXTRA_ENC_PAYLOAD, encPayload)
            return bundle
        }

        /** The stored card data of extras made by [createBundle], null when there is none. */
        fun storedCardFrom(extras: Bundle?): StoredCardData? {
            val json = extras?.getString(EXTRA_STORED_CARD) ?: return null
            return Gson().fromJson(json, StoredCardData::class.java)
        }
    }
}
