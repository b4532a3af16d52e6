package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import android.text.TextUtils
import com.pelvinex.android.vdca.app.analytics.EventParams
import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.analytics2.AnalyticsTracker
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.payment.model.PaymentMethodSource
import com.pelvinex.android.vdca.app.events.PaymentSuccessEvent
import com.pelvinex.android.vdca.app.events.ScreenLoadEvent
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.payinstore.SdkHolder
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel

/**
 * ViewModel for managing manual payment flow.
 * Handles card selection, payment submission, and state tracking.
 */
class ManualPaymentViewModel(application: Application) : BaseViewModel(application) {
    private val logTag = ""

    /** Type of payment screen being tracked */
    private lateinit var paymentType: ScreenName

    /** Selected card token ID */
    @JvmField
    var cardTokenId: String? = null

    /** Flag indicating if payment has been initiated */
    private var paymentStarted = false

    /** Name of the selected card */
    private var selectedCardName: String? = null

    /** Selected index stored when the card was chosen */
    private var selectedIndex = 0

    /** Previously saved token ID for comparison */
    private var savedTokenId = ""

    /** Returns the name of the selected card */
    fun getSelectedCardName(): String? = selectedCardName

    /**
     * Selects a card for payment and initializes payment tracking.
     * @param tokenId The token ID of the selected card
     * @param cardName The display name of the selected card
     */
    fun selectCard(tokenId: String?, cardName: String?) {
        cardTokenId = tokenId
        selectedCardName = cardName
        paymentType = ScreenName.CBP_MANUAL_PAYMENT

        val vProvisionTokenId = SdkHolder.getSdk().getTokenIdForCard(cardTokenId)
        if (!TextUtils.isEmpty(vProvisionTokenId)) {
            DebugLog.printWarning(
                logTag,
                "Selected vProvisionTokenId [" + vProvisionTokenId + "] for payment"
            )
            SdkHolder.getSdk().setPaymentInProgress(true)
            TokenRepository.selectCardForPayment(vProvisionTokenId)
        }

        // Store current selection state
        selectedIndex = SdkHolder.getSdk().selectedIndex
        savedTokenId = SdkHolder.getSdk().getSavedTokenId()

        AnalyticsTracker.trackScreen(paymentType.value)
    }

    /**
     * Submits the payment by updating selection state and triggering analytics.
     */
    fun submitPayment() {
        paymentStarted = true
        if (isManualPaymentActive()) {
            // Update SDK selection based on token comparison
            if (savedTokenId == cardTokenId) {
                SdkHolder.getSdk().setSelectedIndex(selectedIndex + 1)
            } else {
                SdkHolder.getSdk().setSelectedIndex(1)
            }

            // Reset to slot 1 if saved token doesn't match current token
            if (savedTokenId != SdkHolder.getSdk().getCurrentTokenId()) {
                SdkHolder.getSdk().setSelectedIndex(1)
            }

            cardTokenId?.let {
                SdkHolder.getSdk().setLastTokenId(it)
                SdkHolder.getSdk().markCardSelected(it)
            }
        } else if (SdkHolder.getSdk().getLastTokenId() != SdkHolder.getSdk().getCurrentTokenId()) {
            SdkHolder.getSdk().setSelectedIndex(0)
        }

        // Post payment success event
        val paymentSuccessEvent = LabeledEvent2.Builder().let {
            it.screenName = paymentType
            it.flowName = FlowName.PAYMENTS
            it.stringLabel = PaymentMethodSource.MANUAL.value
            PaymentSuccessEvent(it.build())
        }

        SessionManager.instance.post(paymentSuccessEvent)
    }

    fun consumeResult(): Int {
        if (!paymentStarted || !isManualPaymentActive()) return 0

        paymentStarted = false
        val resultSelectedIndex = SdkHolder.getSdk().selectedIndex
        return resultSelectedIndex
    }

    /**
     * Notifies the ViewModel of a successful payment completion.
     * Triggers success screen load event.
     */
    fun notifySuccess() {
        val successScreen = EventParams.Builder()
            .setScreenName(ScreenName.CBP_MANUAL_PAYMENT_SUCCESS)
            .build()
        SessionManager.instance.post(ScreenLoadEvent(successScreen))

        // Track payment success screen
        AnalyticsTracker.trackScreen(ScreenName.SUCCESS.value)
    }

    /**
     * Checks if manual payment view is active.
     */
    private fun isManualPaymentActive(): Boolean {
        return !SdkHolder.getSdk().isPaymentInProgress() &&
                SdkHolder.getSdk().getCurrentTokenId() == cardTokenId
    }

    fun clearSelection() {
        SdkHolder.getSdk().setPaymentInProgress(false)
        TokenRepository.selectCardForPayment(SdkHolder.getSdk().getDefaultTokenId())
    }
}
