package com.pelvinex.android.vdca.app.requests

import androidx.lifecycle.viewModelScope
import com.pelvinex.android.common.rest.model.common.UpdateData
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.vdca.app.logging3.ApiRequest
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.unloadfunds.TransferViewModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the requests a screen makes to the observers that carry them out. A request made before any
 * observer is registered waits until the first one is, so none is lost. Each request carries the
 * listener that the observer reports the outcome to.
 */
class RequestViewModel : TransferViewModel() {

    /** One request: what is asked for, for which user, with which values, and who hears the outcome. */
    class Request(
        val type: RequestType,
        val uuid: String?,
        val params: Map<String, Any?>,
        val listener: RequestListener?
    )

    enum class RequestType {
        SEND_VALUES,
        SESSION_DATA,
        SCOPED_DATA,
        PROFILE,
        CARDS,
        CONFIGURATION,
        PRE_APPROVAL,
        KYC,
        BALANCE,
        LOAD_FUNDS,
        UNLOAD_FUNDS,
        TRANSFER_FUNDS,
        PAYMENT,
        SETTINGS,
        ALERTS,
        CARD_VERIFICATION,
        TRANSACTION_CONTROLS_UPDATE,
        TRANSACTION_CONTROLS,
        TRANSACTION_CONTROLS_REFRESH,
        EXPRESS_SETUP,
        OFFERS,
        CAMPAIGN,
        NOTIFICATIONS,
        REWARDS,
        MERCHANTS,
        PREFERENCES,
        DEVICES,
        CARD_METADATA,
        CARD_LOCK,
        CARD_UNLOCK,
        CARD_SHARE,
        CARD_DETAILS,
        ADD_INSTRUMENTS,
        REMOVE_INSTRUMENTS,
        PAYMENT_INSTRUMENTS,
        PROFILE_UPDATE,
        REPLACE_INSTRUMENTS,
        USER,
        CONTACTS,
        ADD_PHONE,
        ADD_EMAIL,
        ACCOUNT_EMAIL,
        ACCOUNT_PHONE,
        DELETE_CONTACT,
        PRIMARY_CONTACT,
        CONTACT_VERIFICATION,
        MOBILE_VERIFICATION,
        VERIFY_EMAIL_CODE,
        VERIFY_MOBILE_CODE,
        CARD_PROFILE,
        CARD_SETTINGS,
        ALERT_TERMS,
        CARD_FLAG,
        CARD_STATUS,
        TRANSACTIONS,
        UNLOAD_FEE,
        LANGUAGE,
        DELETE_PROFILE,
        FUNDING_OPTIONS,
        TRANSFER_QUOTE,
        UNLOAD_ACCOUNTS
    }

    /** How an observer reports a failed call whose outcome it has, so the screen gets that outcome. */
    class RequestFailure(val result: CallResult) : Exception()

    /** Carries out the requests handed to it and reports to each request's listener. */
    interface RequestObserver {
        fun onRequest(request: Request)
    }

    interface OffersListener : RequestListener
    interface CampaignListener : RequestListener
    interface NotificationsListener : RequestListener
    interface RewardsListener : RequestListener
    interface MerchantsListener : RequestListener
    interface PreferencesListener : RequestListener
    interface DevicesListener : RequestListener
    interface CardMetadataListener : RequestListener
    interface CardLockListener : RequestListener
    interface CardUnlockListener : RequestListener
    interface CardShareListener : RequestListener
    interface CardDetailsListener : RequestListener
    interface AddInstrumentsListener : RequestListener
    interface RemoveInstrumentsListener : RequestListener
    interface PaymentInstrumentsListener : RequestListener
    interface ProfileUpdateListener : RequestListener
    interface ReplaceInstrumentsListener : RequestListener

    private val observers = CopyOnWriteArrayList<RequestObserver>()
    private val pending = ArrayDeque<Request>()

    init {
        observeRequests(ServiceRequestObserver(viewModelScope))
    }

    fun observeRequests(observer: RequestObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
        while (pending.isNotEmpty()) {
            dispatch(pending.removeFirst())
        }
    }

    fun submit(type: RequestType, uuid: String?, params: Map<String, Any?>, listener: RequestListener?) {
        val request = Request(type, uuid, params, listener)
        if (observers.isEmpty()) {
            pending.addLast(request)
        } else {
            dispatch(request)
        }
    }

    private fun dispatch(request: Request) {
        for (observer in observers) {
            observer.onRequest(request)
        }
    }

    fun sendValues(uuid: String, pValue: String, parentView: String) {
        submit(RequestType.SEND_VALUES, uuid, mapOf(KEY_VALUE to pValue, KEY_PARENT_VIEW to parentView), null)
    }

    fun fetchOffers(uuid: String, listener: OffersListener) {
        submit(RequestType.OFFERS, uuid, emptyMap(), listener)
    }

    fun fetchCampaign(uuid: String, campaignId: String, listener: CampaignListener) {
        submit(RequestType.CAMPAIGN, uuid, mapOf(KEY_CAMPAIGN_ID to campaignId), listener)
    }

    fun fetchNotifications(uuid: String, listener: NotificationsListener) {
        submit(RequestType.NOTIFICATIONS, uuid, emptyMap(), listener)
    }

    fun fetchRewards(uuid: String, listener: RewardsListener) {
        submit(RequestType.REWARDS, uuid, emptyMap(), listener)
    }

    fun fetchMerchants(uuid: String, listener: MerchantsListener) {
        submit(RequestType.MERCHANTS, uuid, emptyMap(), listener)
    }

    fun fetchPreferences(uuid: String, listener: PreferencesListener) {
        submit(RequestType.PREFERENCES, uuid, emptyMap(), listener)
    }

    fun fetchDevices(uuid: String, listener: DevicesListener) {
        submit(RequestType.DEVICES, uuid, emptyMap(), listener)
    }

    fun updateCardMetadata(uuid: String, cardMetadata: String, listener: CardMetadataListener) {
        submit(RequestType.CARD_METADATA, uuid, mapOf(KEY_CARD_METADATA to cardMetadata), listener)
    }

    fun lockCard(uuid: String, cardMetadata: String, listener: CardLockListener) {
        submit(RequestType.CARD_LOCK, uuid, mapOf(KEY_CARD_METADATA to cardMetadata), listener)
    }

    fun unlockCard(uuid: String, cardMetadata: String, listener: CardUnlockListener) {
        submit(RequestType.CARD_UNLOCK, uuid, mapOf(KEY_CARD_METADATA to cardMetadata), listener)
    }

    fun shareCard(uuid: String, cardId: String, recipient: String, listener: CardShareListener) {
        submit(RequestType.CARD_SHARE, uuid, mapOf(KEY_CARD_ID to cardId, KEY_RECIPIENT to recipient), listener)
    }

    fun fetchCardDetails(uuid: String, listener: CardDetailsListener) {
        submit(RequestType.CARD_DETAILS, uuid, emptyMap(), listener)
    }

    fun addPaymentInstruments(uuid: String, cvv: String, paymentInstruments: List<PaymentInstrument>,
                              listener: AddInstrumentsListener) {
        submit(RequestType.ADD_INSTRUMENTS, uuid, mapOf(KEY_CVV to cvv, KEY_INSTRUMENTS to paymentInstruments), listener)
    }

    fun removePaymentInstruments(uuid: String, cvv: String, paymentInstruments: List<PaymentInstrument>,
                                 listener: RemoveInstrumentsListener) {
        submit(RequestType.REMOVE_INSTRUMENTS, uuid, mapOf(KEY_CVV to cvv, KEY_INSTRUMENTS to paymentInstruments), listener)
    }

    fun fetchPaymentInstruments(uuid: String, listener: PaymentInstrumentsListener) {
        submit(RequestType.PAYMENT_INSTRUMENTS, uuid, emptyMap(), listener)
    }

    fun updateProfile(uuid: String, updateData: UpdateData, listener: ProfileUpdateListener) {
        submit(RequestType.PROFILE_UPDATE, uuid, mapOf(KEY_BODY to updateData), listener)
    }

    fun replacePaymentInstruments(uuid: String, cvv: String, paymentInstruments: List<PaymentInstrument>,
                                  listener: ReplaceInstrumentsListener) {
        submit(RequestType.REPLACE_INSTRUMENTS, uuid, mapOf(KEY_CVV to cvv, KEY_INSTRUMENTS to paymentInstruments), listener)
    }

    override fun onCleared() {
        observers.clear()
        pending.clear()
    }

    companion object {
        const val KEY_VALUE = "value"
        const val KEY_PARENT_VIEW = "parentView"
        const val KEY_CAMPAIGN_ID = "campaignId"
        const val KEY_CARD_METADATA = "cardMetadata"
        const val KEY_CARD_ID = "cardId"
        const val KEY_RECIPIENT = "recipient"
        const val KEY_CVV = "cvv"
        const val KEY_INSTRUMENTS = "paymentInstruments"
        const val KEY_BODY = "body"
        const val KEY_SCOPE = "scope"
        const val KEY_FLAG = "flag"
        const val KEY_TYPE = "type"
        const val KEY_CONTACT_ID = "contactId"
        const val KEY_PHONE_NUMBER = "phoneNumber"
        const val KEY_EMAIL = "email"
        const val KEY_TOKEN = "token"
        const val KEY_CODE = "code"
        const val KEY_VERSION = "version"
        const val KEY_FEATURE_CODE = "featureCode"
        const val KEY_BALANCE_INQUIRY = "balanceInquiry"
        const val KEY_FORCE_REFRESH = "forceRefresh"
        const val KEY_FUNDING_SOURCE_ID = "fundingSourceId"

        /** The outcome to hand a screen for a failed request: the observer's, else an error carrying the message. */
        @JvmStatic
        fun callResultOf(error: Throwable?): CallResult =
            (error as? RequestFailure)?.result ?: CallResult.Error(0, ApiRequest.RequestBuilder().build(), error?.message)
    }
}
