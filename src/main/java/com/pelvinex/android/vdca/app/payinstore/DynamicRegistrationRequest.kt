package com.pelvinex.android.vdca.app.payinstore

import android.app.Activity
import android.os.Bundle
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.callback3.ResultCallback
import com.pelvinex.android.vdca.app.markers.ProvisionDataStore
import com.pelvinex.android.vdca.app.um.SessionCallbacks
import com.pelvinex.android.vmcp.activities.SelectDefaultCardActivity
import com.pelvinex.mobileEnablement.payinstorerepo.PayInStoreCallback
import com.pelvinex.mobileEnablement.payinstorerepo.PayInStoreRepositoryFactory
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.VtsSdkManager
import com.pelvinex.mobileEnablement.payinstoreui.PayInStoreNavigator
import com.pelvinex.payinstoreservice.interfaces.IDeviceProfiler
import com.pelvinex.payinstoreservice.interfaces.IHCEApduEventHandler
import com.pelvinex.payinstoreservice.interfaces.IPayInStore
import com.pelvinex.payinstoreservice.interfaces.IPayInStoreEventListener
import com.pelvinex.payinstoreservice.model.ApduCommandResponse
import com.pelvinex.payinstoreservice.model.CardDetail
import com.pelvinex.payinstoreservice.model.PayInStoreContext
import com.pelvinex.payinstoreservice.model.TokenData
import com.pelvinex.payinstoreservice.model.TokenKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The pay-in-store service the app creates: card tokens live in the payment SDK (through
 * [TokenRepository]), the cards of the account in [CardStore].
 */
class DynamicRegistrationRequest(
    private var payInStoreContext: PayInStoreContext,
    private val eventListener: IPayInStoreEventListener,
    private val sessionProvider: () -> SessionCallbacks,
    private val deviceProfiler: IDeviceProfiler,
    private val resultCallback: ResultCallback
) : IPayInStore {

    init {
        SdkHolder.setSdk(PayInStoreRepositoryFactory.createRepository(object : PayInStoreCallback {
            override fun onResult(vtsVersion: String, packageVersion: String) {
                eventListener.notifyGeneratePushNotification(null, vtsVersion)
            }

            override fun onFailure() {
                eventListener.vtsInitiateFailed()
            }

            override fun onErrorMessage(message: String) {
                resultCallback.onResult(DynamicRegistrationRequest::class.java.simpleName, message)
            }
        }))
    }

    override val isVtsMigratedSuccess: Boolean
        get() = TokenRepository.isAnyTokenValid

    override fun getAllProvisionedCards(): List<CardDetail> =
        CardStore.cardDetails.values.filter { !it.vProvisionedTokenID.isNullOrEmpty() }

    override fun getTokenData(panGuid: String): TokenData {
        val tokenId = getProvisionedToken(panGuid)
            ?: throw IllegalArgumentException("no token for card $panGuid")
        val sdkKey = TokenRepository.getTokenKey(tokenId)
            ?: throw IllegalArgumentException("token $tokenId is not in the payment SDK")
        val data = TokenRepository.getTokenData2(sdkKey)
        return TokenData(
            TokenKey(sdkKey.tokenId),
            data.vProvisionedTokenID,
            data.paymentInstrumentLast4,
            data.tokenLast4,
            data.tokenStatus
        )
    }

    /** Takes a card id or, for cards this service does not hold, a provisioned token id. */
    override fun isTokenActive(panGuid: String): Boolean {
        val tokenId = getProvisionedToken(panGuid) ?: panGuid
        return TokenRepository.isTokenActiveForVProvisionedId(tokenId)
    }

    override suspend fun retrieveTokensActiveStatus(panGuids: List<String>): Map<String, Boolean> =
        panGuids.associateWith { isTokenActive(it) }

    override suspend fun retrieveTokenActiveStatus(panGuid: String): Boolean = isTokenActive(panGuid)

    override suspend fun syncProvisionedTokenDetails(cards: List<CardDetail>) {
        for (card in cards) {
            CardStore.cardDetails[card.panGuid] = card
            val tokenId = card.vProvisionedTokenID
            if (!tokenId.isNullOrEmpty() && TokenRepository.getTokenKey(tokenId) == null) {
                TokenRepository.handleCbpCardDeletion(card.panGuid)
            }
        }
    }

    override fun launch(activity: Activity, cardDetail: CardDetail, isFromEnrollment: Boolean) {
        CardStore.cardDetails[cardDetail.panGuid] = cardDetail
        PayInStoreNavigator.openPayInStore(activity, cardDetail, isFromEnrollment)
    }

    override fun getDefaultAlwaysOnCard(): String = TokenRepository.getAlwaysOnPanGuid()

    override fun getCardArtUrlForAlwaysOnCard(): String? = CardStore.getCard(getDefaultAlwaysOnCard())?.cardArtUrl

    override fun setCardArtUrlForAlwaysOnCard(url: String) {
        CardStore.getCard(getDefaultAlwaysOnCard())?.cardArtUrl = url
    }

    override fun selectDefaultCard(activity: Activity, isFromDevicePref: Boolean, selectedCardIndex: Int?) {
        activity.startActivity(SelectDefaultCardActivity.createIntent(activity, !isFromDevicePref))
    }

    override fun doPayment(activity: Activity, panGuid: String, amount: String) {
        PayInStoreNavigator.startManualPayment(activity, panGuid, CardStore.getCard(panGuid)?.cardArtUrl)
    }

    override fun isDeviceEnrolledForPayInStore(): Boolean = TokenRepository.isSdkSessionReady

    override fun updatePayInStoreContext(payInStoreContext: PayInStoreContext) {
        this.payInStoreContext = payInStoreContext
    }

    override fun getListener(): IPayInStoreEventListener = eventListener

    override fun initHCEApduEventHandler(aID: String): IHCEApduEventHandler = object : IHCEApduEventHandler {
        override fun initializePaymentSetup(
            isConnectionDropped: Boolean,
            areBiometricsPresent: Boolean,
            isPreChecksSuccessful: Boolean
        ): Boolean = isPreChecksSuccessful && TokenRepository.tokensExist2()

        override fun onDeactivated(r: Int) {
            eventListener.onPaymentSuccess(TokenRepository.processTransactionComplete2(TokenRepository.selectedCard2()))
        }

        override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ApduCommandResponse {
            val reply = TokenRepository.processCommandApdu2(commandApdu, extras, false).apduData
            return ApduCommandResponse(reply, reply != null)
        }
    }

    override fun init() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                deviceProfiler.doProfile()
                sessionProvider().refresh()
            } catch (e: Exception) {
                resultCallback.onError(e)
                eventListener.vtsInitiateFailed()
                return@launch
            }
            if (TokenRepository.isSdkSessionReady) {
                eventListener.vtsInitiateSuccess(getDefaultAlwaysOnCard())
            } else {
                eventListener.vtsInitiateFailed()
            }
        }
    }

    override fun isVTSBootstrapEnd(): Boolean = TokenRepository.isSdkSessionReady

    override fun responseToPayInStorePushEvent(responsePayLoad: String?): Boolean =
        responsePayLoad != null && PayInStorePushHandler.handlePush(responsePayLoad)

    override fun clearRuntimeCache() {
        CardStore.clearCards()
        ProvisionDataStore.clearAllProvisionData()
    }

    override fun deleteAllTokensFromVtsSdk() {
        TokenRepository.deleteAllTokensLocally2()
    }

    override fun removeAllProvisionedDataForPanGuids(panGuids: List<String>) {
        panGuids.forEach { TokenRepository.handleCbpCardDeletion(it) }
    }

    override fun getProvisionedToken(panGuid: String): String? =
        CardStore.getCard(panGuid)?.vProvisionedTokenID
            ?: ProvisionDataStore.getProvisionData(panGuid)?.provisionedTokenID

    override fun deleteProvisionedCard(cardId: String) {
        TokenRepository.handleCbpCardDeletion(cardId)
    }

    override fun disableDefaultPayment() {
        TokenRepository.clearAlwaysOnCard()
    }

    companion object {
        /** Removes every token of the payment SDK and the provisioning state kept for them. */
        @JvmStatic
        fun clear(vtsSdkManager: VtsSdkManager) {
            if (vtsSdkManager.sdk != null) {
                TokenRepository.deleteAllTokensLocally2()
            }
            CardStore.clearCards()
        }
    }
}
