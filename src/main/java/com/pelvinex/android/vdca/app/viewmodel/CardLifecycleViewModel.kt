package com.pelvinex.android.vdca.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.uimodel.DisplayOptions
import com.pelvinex.android.vdca.app.uimodel.Event
import com.pelvinex.android.vdca.app.uimodel.ManageCardPopupUiModel
import com.pelvinex.android.vdca.app.uimodel.ManageCardUiModel2
import com.pelvinex.android.vdca.app.uimodel.OperationReason
import com.pelvinex.android.vdca.app.uimodel.TokenAction
import com.pelvinex.android.vdca.app.ui3.AppClipServiceHolder
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningObserver
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * State of the token lifecycle (TLCM) screen: where the card is stored as a token in the wallet of [provisionType],
 * and the suspend, resume and delete requests for that token.
 *
 * The token is read and updated through the push provisioning manager (token details request, token status update
 * request); the screen shows [uiState] (loading or the card's settings), [dialogState] (the reason popup or a failure)
 * and hands the outcome of an update to the calling activity through [resultEvents].
 */
class CardLifecycleViewModel(val provisionType: ProvisionType) : ViewModel() {

    /** Back-button target and heading of the screen. */
    data class HeaderState(val provisionType: ProvisionType, val heading: Int)

    private val uiFlow = MutableStateFlow<Event<ManageCardUiModel2>>(Event.Loading)
    private val dialogFlow = MutableStateFlow<Event<ManageCardPopupUiModel>>(Event.createEmptyEvent())
    private val resultFlow = MutableSharedFlow<Event<DisplayOptions>>(extraBufferCapacity = 1)

    /** The settings of the card in the wallet, or [Event.Loading] while a request runs. */
    fun uiState(): StateFlow<Event<ManageCardUiModel2>> = uiFlow.asStateFlow()

    /** The reason popup to show ([Event.ValueEvent]), a failure ([Event.Failed]) or nothing. */
    fun dialogState(): StateFlow<Event<ManageCardPopupUiModel>> = dialogFlow.asStateFlow()

    /** Outcome of an update: [Event.ValueEvent] on success, [Event.ItemEvent] on failure. */
    fun resultEvents(): SharedFlow<Event<DisplayOptions>> = resultFlow.asSharedFlow()

    fun headerState(): HeaderState = HeaderState(provisionType, R.string.tlcm_screen_heading)

    /** Whether the wallet's token is active (true) or suspended (false), as last read. */
    private var tokenActive = false

    /** The operation of the popup on screen; it is sent once the user picks a reason. */
    private var pendingOperation = 0

    /** SDK session events of the manager: a failed or cancelled session is shown as a failure. */
    private val observer = object : PushProvisioningObserver {
        override fun onStarted(manager: PushProvisioningManager, error: VPError) = onFailure()

        override fun onDataReady(manager: PushProvisioningManager, response: VPCardProvisioningResponse) =
            onTokenDetails(response)

        override fun onResultReady(manager: PushProvisioningManager, response: VPInitResponse) {
            manager.requestProvisioning(VPTokenDetailsRequest(provisionType), detailsCallback)
        }

        override fun onResultReady(manager: PushProvisioningManager, response: VPSupportedWalletResponse) {
            manager.requestProvisioning(VPTokenDetailsRequest(provisionType), detailsCallback)
        }

        override fun onCancelled(manager: PushProvisioningManager, error: VPError) = onFailure()

        override fun onFinished(manager: PushProvisioningManager, error: VPError) = onFailure()
    }

    private val detailsCallback = object : ProvisioningCallback {
        override fun onResult(manager: PushProvisioningManager, response: VPCardProvisioningResponse) =
            onTokenDetails(response)

        override fun onError(manager: PushProvisioningManager, error: VPError) = onFailure()
    }

    private val manager: PushProvisioningManager = AppClipServiceHolder.service.createProvisioning(observer)

    init {
        loadTokenDetails()
    }

    /** Reads the token of the card in the wallet again. */
    fun loadTokenDetails() {
        uiFlow.value = Event.Loading
        manager.requestProvisioning(VPTokenDetailsRequest(provisionType), detailsCallback)
    }

    private fun onTokenDetails(response: VPCardProvisioningResponse) {
        val token = response.tokens.firstOrNull()
        if (token == null) {
            onFailure()
            return
        }
        tokenActive = token.tokenStatus != VPTokenStatus.GoogleTokenStateSuspended
        uiFlow.value = Event.createValueEvent(
            ManageCardUiModel2(
                walletIcon(),
                R.string.tlcm_setting_heading,
                if (tokenActive) R.string.tlcm_setting_active else R.string.tlcm_setting_suspended,
                walletName(),
                R.string.tlcm_wallet_sub_heading,
                tokenActive
            )
        )
    }

    private fun onFailure() {
        pendingOperation = 0
        if (uiFlow.value is Event.Loading) {
            uiFlow.value = Event.createEmptyEvent()
        }
        dialogFlow.value = Event.Failed(R.string.tlcm_request_failed)
    }

    private fun walletIcon(): Int = when (provisionType) {
        ProvisionType.SamsungPayPushProvision -> R.drawable.push_provisioning_samsung_pay_bordered_icon
        else -> R.drawable.push_provisioning_google_pay_icon
    }

    private fun walletName(): Int = when (provisionType) {
        ProvisionType.SamsungPayPushProvision -> R.string.tlcm_wallet_samsung_pay
        else -> R.string.tlcm_wallet_google_pay
    }

    /** The card's switch was tapped: an active token may be suspended, a suspended one resumed. */
    fun onSettingClicked() {
        if (tokenActive) {
            showPopup(OPERATION_SUSPEND, R.string.tlcm_suspend_title, R.string.tlcm_suspend_description, SUSPEND_REASONS)
        } else {
            showPopup(OPERATION_RESUME, R.string.tlcm_resume_title, R.string.tlcm_resume_description, RESUME_REASONS)
        }
    }

    /** The remove-card button was tapped: the reasons for deleting the token are offered. */
    fun onRemoveRequested() {
        showPopup(OPERATION_DELETE, R.string.tlcm_delete_title, R.string.tlcm_delete_description, DELETE_REASONS)
    }

    /** The screen's bottom button goes on to removing the card from the wallet. */
    fun onContinueClicked() {
        onRemoveRequested()
    }

    private fun showPopup(operation: Int, title: Int, description: Int, reasons: List<OperationReason>) {
        pendingOperation = operation
        dialogFlow.value = Event.createValueEvent(
            ManageCardPopupUiModel(
                title,
                description,
                reasons,
                R.string.tlcm_popup_confirm,
                R.string.tlcm_popup_cancel,
                tokenActive,
                TokenAction.Confirm
            )
        )
    }

    /** The user confirmed the popup with [reasonId]: the token status update is sent. */
    fun onReasonSelected(reasonId: Int) {
        val operation = pendingOperation
        dialogFlow.value = Event.createEmptyEvent()
        if (operation == 0) {
            return
        }
        pendingOperation = 0
        uiFlow.value = Event.Loading
        manager.configure(
            VPUpdateTokenStatusRequest(provisionType, operation, reasonId),
            object : ProvisioningStatusListener {
                override fun onSuccess(manager: PushProvisioningManager) = onUpdated(operation)

                override fun onFailure(manager: PushProvisioningManager, error: VPError) {
                    loadTokenDetails()
                    emitResult(Event.createItemEvent(DisplayOptions(R.string.tlcm_update_failed, true)))
                }
            }
        )
    }

    private fun onUpdated(operation: Int) {
        if (operation == OPERATION_DELETE) {
            // Without a token the screen has nothing left to show: the calling activity is told, and the card may
            // be added to the wallet again.
            emitResult(Event.createValueEvent(DisplayOptions(R.string.tlcm_card_removed, false)))
        } else {
            // A suspended or resumed token stays on screen with its new status.
            loadTokenDetails()
        }
    }

    private fun emitResult(event: Event<DisplayOptions>) {
        viewModelScope.launch { resultFlow.emit(event) }
    }

    /**
     * The popup or failure dialog was closed without a choice. When the token could not be read at all, the screen
     * has nothing to show: the calling activity is told of the failure.
     */
    fun dismissDialog() {
        pendingOperation = 0
        val failed = dialogFlow.value is Event.Failed
        dialogFlow.value = Event.createEmptyEvent()
        if (failed && uiFlow.value !is Event.ValueEvent) {
            emitResult(Event.createItemEvent(DisplayOptions(R.string.tlcm_request_failed, false)))
        }
    }

    companion object {
        /** Operation types and their reasons, as the token lifecycle service accepts them. */
        const val OPERATION_SUSPEND = 1
        const val OPERATION_RESUME = 2
        const val OPERATION_DELETE = 3

        private val SUSPEND_REASONS = listOf(
            OperationReason(1, R.string.tlcm_reason_suspend_lost),
            OperationReason(2, R.string.tlcm_reason_suspend_stolen),
            OperationReason(3, R.string.tlcm_reason_suspend_other)
        )
        private val RESUME_REASONS = listOf(
            OperationReason(11, R.string.tlcm_reason_resume_found),
            OperationReason(12, R.string.tlcm_reason_resume_other)
        )
        private val DELETE_REASONS = listOf(
            OperationReason(21, R.string.tlcm_reason_delete_lost),
            OperationReason(22, R.string.tlcm_reason_delete_stolen),
            OperationReason(23, R.string.tlcm_reason_delete_other)
        )
    }
}
