package com.pelvinex.android.vdca.app.otpverify

import android.app.Application
import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.analytics2.SessionManager
import com.pelvinex.android.vdca.app.events.ButtonTapEvent
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning8.ProvisionCardManager as CardProvisionRepository
import com.pelvinex.android.vdca.app.provisioning8.ProvisionHandler
import com.pelvinex.android.vdca.app.tracking.ActionType
import com.pelvinex.android.vdca.app.tracking.FlowName
import com.pelvinex.android.vdca.app.tracking.ScreenName
import com.pelvinex.app.vbaagent.R
import com.pelvinex.cbp.external.enp.ProvisionAckRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.ProvisionCardPipsResponse
import com.pelvinex.mobileEnablement.payinstorerepo.sdk.TokenRepository
import com.pelvinex.mobileEnablement.uiBase.BaseViewModel
import com.pelvinex.android.vdca.app.logging.SingleLiveEvent
import com.pelvinex.payinstoreservice.model.CardDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Card provisioning view model
 *
 * Provisions the selected card in the background and reports progress, errors
 * and the end of the flow through live events.
 */
class CardProvisionViewModel(application: Application) : BaseViewModel(application) {
    private val _generalProgressState = SingleLiveEvent<Boolean>()
    val generalProgressState get() = _generalProgressState
    private val _showCardState = SingleLiveEvent<Boolean>()
    val showCardState get() = _showCardState
    private val _cardNickname = SingleLiveEvent<String>()
    val cardNickname get() = _cardNickname
    private val _endActionState = SingleLiveEvent<Boolean>()
    val endActionState get() = _endActionState
    private val _startActionState = SingleLiveEvent<Boolean>()
    val startActionState get() = _startActionState
    // Posted with the card once its provision ack succeeded
    val cardDetailState = SingleLiveEvent<CardDetail>()
    val errorMessageState = SingleLiveEvent<String>()
    // Fired when the flow ends without a provisioned card
    private val _finishFlowEvent = SingleLiveEvent<Unit>()
    val finishFlowEvent get() = _finishFlowEvent

    @JvmField
    var cardToProvision: CardDetail? = null
    // When true, the card is only shown instead of being provisioned right away
    @JvmField
    var showCard: Boolean = false
    @JvmField
    var deferredGuid: String? = null

    fun initializeValues(mCardDetail: CardDetail?, deferr: Boolean){
        cardToProvision = mCardDetail
        showCard = deferr
        deferredGuid = ""
    }

    /**
     * Shows the card with its nickname if provisioning is deferred,
     * otherwise starts provisioning with the stored guid.
     */
    fun onShowCard() {
        if (showCard) {
            _showCardState.value = true
            cardToProvision?.nickname?.let { _cardNickname.value = it }
        }
        else {
            _startActionState.value = true
            val card = cardToProvision ?: return
            val guid = deferredGuid ?: return
            requestProvisioning(card, guid)
        }
    }

    fun setDeferredProvisionGuid(guid: String?) {
        deferredGuid = guid
    }

    /**
     * Tracks the continue tap and begins provisioning the card
     * if a card and a guid are set.
     */
    fun startProvisioning() {
        val invokeEvent =
            ButtonTapEvent(
                CardDetails2.Builder()
                    .setActionType(ActionType.CONTINUE)
                    .setScreenName(ScreenName.CBP_VERIFY_CVV)
                    .setFlowName(FlowName.PAYMENTS)
                    .build()
            )
        SessionManager.dispatchEvent(invokeEvent)
        generalProgressState.postValue(true)
        _endActionState.postValue(false)
        val card = cardToProvision ?: return
        val guid = deferredGuid ?: return
        requestProvisioning(card, guid)
    }

    // Provisions the card in the background and sends the ack for the returned token id
    private fun requestProvisioning(cardDetail: CardDetail, guid: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = CardProvisionRepository().provisionCard(cardDetail, guid)
            if (result is ApiResponse.Success) {
                val response = result.body
                val tokenId = (response as ProvisionCardPipsResponse).provisionedTokenResponse.vProvisionedTokenID
                if (tokenId != null && tokenId.isNotEmpty()) {
                    provisionCard(tokenId)
                } else {
                    LogUtil.e(logTag, "")
                    finishFlow()
                }
            }
            if (result is ApiResponse.Failure) {
                // transport-level failure: no usable HTTP answer
                generalProgressState.postValue(false)
                errorMessageState.postValue(getAppContext().getString(R.string.error_network_unavailable_try_again))
            }
            if (result is ApiResponse.Error) {
                generalProgressState.postValue(false)
                finishFlow()
                HttpLogger.log("")
            }
        }
    }

    private suspend fun provisionCard(digitizationGuid: String) {
        val panGuid =  cardToProvision?.panGuid ?: ""
        LogUtil.d("", "" + digitizationGuid)
        // Send provisioning ack to digitization service.
        val provisionAck: ProvisionAckRequest? = TokenRepository.constructProvisionAck2(digitizationGuid)
        if (provisionAck == null) {
            _generalProgressState.postValue(false)
            finishFlow()
            LogUtil.e(logTag, "")
        } else {
            val provisionMgr = ProvisionHandler()
            val success = provisionMgr.submitProvisionAck(panGuid, digitizationGuid, provisionAck)
            if (success) {
                updateUserMessage("")
            } else {
                // End the flow if the ack fails
                _generalProgressState.postValue(false)
                finishFlow()
            }
        }
    }

    private fun updateUserMessage(msg: String) {
        HttpLogger.log(logTag + " " + msg)
        cardDetailState.postValue(cardToProvision)
        generalProgressState.postValue(false)
    }

    private fun finishFlow() {
        _finishFlowEvent.postValue(null)
    }

    companion object {
        private val logTag = ""
    }
}
