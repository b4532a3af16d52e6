package com.pelvinex.android.vdca.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.model.DialogState
import com.pelvinex.android.vdca.app.model.UiState
import com.pelvinex.android.vdca.app.result.ProvisioningOutcome
import com.pelvinex.android.vdca.app.ui3.AppClipServiceHolder
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningObserver
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * State of a provisioning screen of session [sessionId]: the wallets the card ([encPayload]) can be added to, the
 * dialog the user picks one of them in, and the outcome of provisioning the card into the chosen wallet.
 */
class ProvisioningViewModel(private val sessionId: String, private val encPayload: String) : ViewModel() {

    private val screen = MutableStateFlow<UiState<List<VPSupportedWallet>>>(UiState.Loading)
    private val dialog = MutableStateFlow<DialogState>(DialogState.Hidden)
    private val result = MutableSharedFlow<UiState<ProvisioningOutcome>>(extraBufferCapacity = 1)

    /** True while the card is being provisioned: the screen may not be closed then. */
    private var provisioning = false

    private var wallets: List<VPSupportedWallet> = emptyList()

    private val observer = object : PushProvisioningObserver {
        override fun onStarted(manager: PushProvisioningManager, error: VPError) = onError()

        override fun onResultReady(manager: PushProvisioningManager, response: VPInitResponse) {
            manager.attach(VPSupportedWalletRequest(encPayload))
        }

        override fun onResultReady(manager: PushProvisioningManager, response: VPSupportedWalletResponse) {
            wallets = response.wallets
            screen.value = if (wallets.isEmpty()) UiState.Failure(R.string.provisioning_no_wallets)
                           else UiState.Success(wallets)
        }

        override fun onDataReady(manager: PushProvisioningManager, response: VPCardProvisioningResponse) {
            provisioning = false
            emitResult(UiState.Success(ProvisioningOutcome(ProvisioningOutcome.Status.SUCCESS, response.tokens.joinToString { it.tokenStatus.name })))
        }

        override fun onCancelled(manager: PushProvisioningManager, error: VPError) = onError()

        override fun onFinished(manager: PushProvisioningManager, error: VPError) = onError()
    }

    private val manager: PushProvisioningManager = AppClipServiceHolder.service.createProvisioning(observer)

    init {
        manager.attach(VPSupportedWalletRequest(encPayload))
    }

    private fun onError() {
        if (provisioning) {
            provisioning = false
            emitResult(UiState.Failure(R.string.provisioning_failed))
        } else {
            screen.value = UiState.Failure(R.string.provisioning_failed)
        }
    }

    private fun emitResult(state: UiState<ProvisioningOutcome>) {
        viewModelScope.launch { result.emit(state) }
    }

    fun sessionId(): String = sessionId

    fun canClose(): Boolean = !provisioning

    /** The wallets the card can be added to, or the loading / failure state of their request. */
    fun screenState(): StateFlow<UiState<List<VPSupportedWallet>>> = screen.asStateFlow()

    fun dialogState(): StateFlow<DialogState> = dialog.asStateFlow()

    /** The outcome of provisioning: the screen closes on it. */
    fun resultState(): SharedFlow<UiState<ProvisioningOutcome>> = result.asSharedFlow()

    /** Offers the wallets by name in the options dialog. */
    fun showOptions() {
        dialog.value = DialogState.Visible(DialogState.Content(R.string.provisioning_choose_wallet, wallets.map { it.name }))
    }

    /** The user picked [options] entry [index]: the card is provisioned into that wallet. */
    fun selectOption(index: Int, options: List<String>) {
        dialog.value = DialogState.Hidden
        val wallet = wallets.firstOrNull { it.name == options.getOrNull(index) } ?: return
        provisioning = true
        manager.start(wallet.code)
    }

    fun dismissDialog() {
        dialog.value = DialogState.Hidden
    }
}
