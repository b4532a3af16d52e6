package com.pelvinex.android.vdca.app.cache

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.cardemulation.CardEmulation
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelvinex.android.common.AppInitializer
import com.pelvinex.android.common.rest.model.addcard.PaymentInstrument
import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature
import com.pelvinex.android.network.services.cbp.vtsmodels.DeviceEncryptionInfo
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisionResponse2
import com.pelvinex.android.network.services.cbp.vtsmodels.ProvisioningResult
import com.pelvinex.android.network.services.cbp.vtsmodels.TokenIdHolder
import com.pelvinex.android.vdca.app.address.HcePaymentHelper
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.provisioning7.PipsTokenProvisioner
import com.pelvinex.android.vdca.app.provisioning7.SmsTermsRepository
import com.pelvinex.android.vdca.app.provisioning7.StepUpOptionsFetcher
import com.pelvinex.android.vdca.app.provisioning7.ValidateOtpApi
import com.pelvinex.android.vdca.app.provisioning8.ProvisionHandler
import com.pelvinex.android.vdca.app.resource.Resource
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.stepup6.VerificationSteps
import com.pelvinex.android.vdca.app.token2.CardMetadata
import com.pelvinex.android.vmcp.services.HcePaymentApduService
import com.pelvinex.cbp.external.enp.ProvisionAckRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.OTPRequest

/**
 * Card and wallet repository of the pay-in-store flow that predates the pay-in-store service:
 * wallet enrolment, the cards' provisioned tokens and the device's tap-to-pay state.
 * Tokens live in the payment SDK; the card to token mapping and the wallet data are kept in
 * private preferences.
 */
class CardManager2(
    private val dataSource: DataSource,
    private val appConfig: AppConfig
) {
    @JvmField
    var cardStore: UserSessionManager? = null

    /** Tap-to-pay data of one card of the account. */
    class Card(private val instrument: PaymentInstrument?) {
        val issuerPhoneNumber: String?
            get() = instrument?.phoneNumber

        fun isNfcSupported(): Boolean = instrument?.hasFeature(LaunchFeature.NFC_PAYMENTS) == true

        fun isNfcActive(): Boolean = isNfcSupported() && instrument?.isInactive() != true
    }

    private val context: Context
        get() = AppInitializer.getApplicationContext()

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private val sdk: VisaSdkManager
        get() = VisaSdkManager.getInstanceFor(context)

    private val hceService: ComponentName
        get() = ComponentName(context, HcePaymentApduService::class.java)

    // Wallet and device -------------------------------------------------------------------------

    fun getWalletId(): String? = prefs.getString(KEY_WALLET_ID, null)

    fun getEnrolledDeviceId(): String? = prefs.getString(KEY_DEVICE_ID, null)

    fun getEnrolledDevice(): String? = getEnrolledDeviceId()

    fun isLoggedIn(): Boolean = cardStore?.isLoggedIn() == true

    fun isAuthenticated(): Boolean = HcePaymentHelper.isKeyGuardEnabled(context)

    fun isNfcEnabled(): Boolean = HcePaymentHelper.isHceEnabled(context)

    fun isPaymentReady(): Boolean = !getWalletId().isNullOrEmpty() && HcePaymentHelper.isHceReady(context)

    fun isDefaultWalletService(): Boolean {
        val adapter = NfcAdapter.getDefaultAdapter(context) ?: return false
        return CardEmulation.getInstance(adapter).isDefaultServiceForCategory(hceService, CardEmulation.CATEGORY_PAYMENT)
    }

    fun ensureServiceEnabled() {
        context.packageManager.setComponentEnabledSetting(
            hceService,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    /** True once per sync interval: the call that answers true starts the interval. */
    fun isSyncDue(): Boolean {
        val now = System.currentTimeMillis()
        if (now - prefs.getLong(KEY_LAST_SYNC, 0L) < SYNC_INTERVAL_MS) {
            return false
        }
        prefs.edit().putLong(KEY_LAST_SYNC, now).apply()
        return true
    }

    /** Keeps the wallet and device of a complete device enrolment answer. */
    fun isDigitalCardValid(info: DeviceEncryptionInfo?): Boolean {
        if (info == null) {
            return false
        }
        val json = JsonParser.parseString(info.toString())
        if (!json.isJsonObject) {
            return false
        }
        val walletId = stringOf(json.asJsonObject, "walletAccountId")
        val deviceId = info.deviceId
        if (walletId.isNullOrEmpty() || deviceId.isNullOrEmpty()) {
            return false
        }
        prefs.edit().putString(KEY_WALLET_ID, walletId).putString(KEY_DEVICE_ID, deviceId).apply()
        return true
    }

    fun fetchEligibleCards(): LiveData<Resource<DeviceEncryptionInfo>> = unavailable()

    // Cards ---------------------------------------------------------------------------------------

    fun getPaymentInstrument(id: String?): PaymentInstrument? = AppContainer.getInstance().getCardRepository().getPaymentInstrument(id)

    fun getInstrument(panGuid: String?): Card = Card(getPaymentInstrument(panGuid))

    fun getCard(panGuid: String?): Card = getInstrument(panGuid)

    fun countNfcInstruments(): Int =
        AppContainer.getInstance().getCardRepository().getInstruments().count { Card(it).isNfcSupported() }

    fun getCardReference(panGuid: String?): String? = prefs.getString(KEY_CARD_VALUE + panGuid, null)

    fun hasTokenId(panGuid: String?): Boolean = !getCardReference(panGuid).isNullOrEmpty()

    fun cardExists(cardId: String?): Boolean = hasTokenId(cardId)

    fun isCardVerified(cardId: String?): Boolean {
        val tokenId = getCardReference(cardId) ?: return false
        return isTokenActive(tokenId)
    }

    fun checkCardRegistered(tokenId: String?): Boolean = !tokenId.isNullOrEmpty() && sdk.getTokenKey(tokenId) != null

    fun storeCardValue(cardId: String?, tokenId: String?) {
        prefs.edit().putString(KEY_CARD_VALUE + cardId, tokenId).apply()
    }

    fun saveCardRecord(cardId: String?, steps: VerificationSteps) {
        prefs.edit().putString(KEY_CARD_RECORD + cardId, steps.toString()).apply()
    }

    /** The identity verification steps saved for the card by [saveCardRecord], or null. */
    fun getCardRecord(cardId: String?): VerificationSteps? =
        prefs.getString(KEY_CARD_RECORD + cardId, null)?.let { Gson().fromJson(it, VerificationSteps::class.java) }

    fun removeCardData(cardId: String?) {
        prefs.edit().remove(KEY_CARD_VALUE + cardId).remove(KEY_CARD_RECORD + cardId).apply()
    }

    /** The card list is read again from the server on its next use. */
    fun loadRules() {
        AppContainer.getInstance().getCardRepository().setLoaded(false)
    }

    fun fetchCard(cardId: String?): LiveData<Resource<TokenIdHolder>> {
        val tokenId = getCardReference(cardId)
        val holder = JsonObject()
        holder.addProperty("vProvisionedTokenId", tokenId)
        return MutableLiveData<Resource<TokenIdHolder>>(
            if (tokenId.isNullOrEmpty()) Resource.error<TokenIdHolder>("no token for card")
            else Resource.success(Gson().fromJson(holder, TokenIdHolder::class.java))
        )
    }

    /** The card's terms (its payment instrument's metadata), sent by text message before a code. */
    fun fetchCardBenefits(requestId: String?): LiveData<Resource<CardMetadata>> =
        answer(CardMetadata::class.java) { SmsTermsRepository(SdkConfig.client, SdkConfig.session).fetchMetadata(requestId ?: "") }

    // Tokens --------------------------------------------------------------------------------------

    /** Requests the card's token; [referenceId] is the card data the request carries (the provisioning screen's security code). */
    fun provisionCard(cardId: String?, referenceId: String?): LiveData<Resource<ProvisionResponse2>> =
        answer(ProvisionResponse2::class.java) {
            PipsTokenProvisioner(SdkConfig.client, SdkConfig.session).requestProvisionedTokens(cardId ?: "", referenceId ?: "")
        }

    fun submitVtsRecord(response: ProvisionResponse2?): Boolean = sdk.storeProvisionedData(response)

    fun getCardData(tokenId: String): ProvisioningResult? = sdk.generateProvisionAck(tokenId)

    /** Confirms the provisioned token with the payment SDK's acknowledgement. */
    fun updateCard(tokenId: String?, result: ProvisioningResult?): LiveData<Resource<Void>> = liveData {
        val ack = GsonConverter.convert(result, ProvisionAckRequest::class.java)
        emit(runCatching { ProvisionHandler().submitProvisionAck("", tokenId ?: "", ack) }.fold(
            { if (it) Resource.success<Void>(null) else Resource.error<Void>("provisioning confirmation failed") },
            { Resource.error<Void>(it) }
        ))
    }

    fun isTokenActive(tokenId: String): Boolean = sdk.checkTokenStatus(tokenId)

    /** Sends a one-time code by the chosen step-up option. */
    fun requestStepUpCode(tokenId: String?, method: String?): LiveData<Resource<Void>> = answer(null) {
        val request = IDVRequest()
        request.date = (System.currentTimeMillis() / 1000).toString()
        request.stepUpRequestID = method
        StepUpOptionsFetcher(SdkConfig.client, SdkConfig.session).fetchStepUpOptions(tokenId ?: "", request)
    }

    fun verifyStepUpCode(tokenId: String?, code: String?): LiveData<Resource<Void>> = answer(null) {
        ValidateOtpApi(SdkConfig.client, SdkConfig.session)
            .validateOtp(tokenId ?: "", OTPRequest(code ?: "", (System.currentTimeMillis() / 1000).toString(), tokenId ?: ""))
    }

    fun isCardSelected(tokenId: String?): Boolean = !tokenId.isNullOrEmpty() && tokenId == HcePaymentHelper.fetchToken()

    /** Makes the card the default one for tap-to-pay. */
    fun refreshCard(cardId: String?) {
        HcePaymentHelper.refreshToken(cardId, getCardReference(cardId), getPaymentInstrument(cardId)?.cardArtUrl)
    }

    fun clearDefaultPayment() {
        HcePaymentHelper.refreshToken(null, null, null)
    }

    private fun stringOf(json: JsonObject, name: String): String? {
        val value = json.get(name)
        return if (value == null || value.isJsonNull) null else value.asString
    }

    /** The answer of a wallet service call as its caller reads it: a copy of the client's answer as [type], none for null. */
    private fun <T> answer(type: Class<T>?, call: suspend () -> ApiResponse<*>): LiveData<Resource<T>> = liveData {
        val response = runCatching { call() }.getOrElse {
            emit(Resource.error<T>(it))
            return@liveData
        }
        emit(
            if (response is ApiResponse.Success) Resource.success(type?.let { Gson().run { fromJson(toJson(response.body), it) } })
            else Resource.error<T>("wallet service call failed")
        )
    }

    /** The device enrolment that answers the wallet account and device of [fetchEligibleCards] has no client in the app's network layer. */
    private fun <T> unavailable(): LiveData<Resource<T>> =
        MutableLiveData<Resource<T>>(Resource.error<T>("pay-in-store wallet service is not available"))

    companion object {
        private val PREFS = CardManager2::class.java.name
        private const val KEY_WALLET_ID = "wallet_id"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_LAST_SYNC = "last_sync"
        private const val KEY_CARD_VALUE = "card_value_"
        private const val KEY_CARD_RECORD = "card_record_"
        private const val SYNC_INTERVAL_MS = 24L * 60 * 60 * 1000
    }
}
