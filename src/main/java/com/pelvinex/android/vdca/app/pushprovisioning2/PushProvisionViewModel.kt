package com.pelvinex.android.vdca.app.pushprovisioning2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.event.SingleLiveEvent
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.payload4.BindEncryptPayloadRequest
import com.pelvinex.android.vdca.app.payload4.EncryptedPayloadRequest2
import com.pelvinex.android.vdca.app.ui3.AppClipService
import com.pelvinex.android.vdca.app.viewstate.ConsentDialogViewState
import com.pelvinex.android.vdca.app.viewstate.GsmEvent
import com.pelvinex.android.vdca.app.viewstate.GsmEventType
import com.pelvinex.app.vbaagent.R
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningObserver
import com.pelvinex.mobileEnablement.pushProvisioning.TokenCallback
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.pushprovisioning.ResourceProvider
import com.pelvinex.pushprovisioning.model.AppRedirectButtonConfig
import com.pelvinex.pushprovisioning.model.ProvisionError
import com.pelvinex.pushprovisioning.model.ProvisionResult
import com.pelvinex.pushprovisioning.model.PushProvisionConfiguration
import com.pelvinex.pushprovisioning.model.PushProvisionMiniAppConfiguration
import kotlinx.coroutines.launch

/**
 * State of the link card options screens: loads the wallets the card can be pushed to through the push
 * provisioning SDK, shows their state, and runs the provisioning of the card into the wallet the user picks.
 *
 * The SDK flow: reset -> init response (signed nonce) -> encrypted payload -> supported wallets ->
 * provisioning of the chosen wallet -> card provisioning response (the wallet's tokens).
 */
class PushProvisionViewModel(
    application: Application,
    private val resourceProvider: ResourceProvider,
    private val appClipService: AppClipService
) : AndroidViewModel(application), PushProvisioningObserver {

    /** How one wallet row is shown: its label, the label colour and whether tapping the row starts an action. */
    data class WalletRowDisplayInfo(val title: String, val textColor: Int, val isClickable: Boolean)

    /** Card art of the card being linked. */
    data class CardArt(val url: String?, val contentDescription: String)

    /** Title and text of the click to pay setup screen. */
    data class WalletDescription(val title: String, val description: String)

    /** Consent asked before a wallet is provisioned. */
    data class ConsentInfo(val title: String, val message: String, val walletCode: ProvisionType)

    /** Screen the activity opens for a chosen wallet. */
    sealed class ButtonState {
        class VcehSetup(val wallet: WalletDescription, val walletCode: ProvisionType) : ButtonState()
        class GooglePay(val walletCode: ProvisionType) : ButtonState()
        class SamsungPay2(val walletCode: ProvisionType) : ButtonState()
        class TlcmScreen(val walletCode: ProvisionType) : ButtonState()
    }

    private var configuration: PushProvisionConfiguration? = null
    private var miniAppConfiguration: PushProvisionMiniAppConfiguration? = null
    private var manager: PushProvisioningManager? = null
    private var wallets: List<VPSupportedWallet> = emptyList()
    private var pendingWallet: VPSupportedWallet? = null
    private var consentWallet: ProvisionType? = null

    /** Name of the card shown in the screen texts. */
    var displayName: String = ""
        private set

    /** Names of the wallets the card is ready in, for the success screen. */
    var walletNamesMessage: String = ""
        private set

    val walletListLive = MutableLiveData<List<VPSupportedWallet>>()
    val supportedWalletsLive = MutableLiveData<List<VPSupportedWallet>>()
    val walletEventRelay = SingleLiveEvent<VPSupportedWallet>()
    val loadingLive = MutableLiveData<Boolean>()
    val cardArtLive = MutableLiveData<CardArt>()
    val walletsLoadFailedEvent = MutableLiveData<Boolean>()
    val appRedirectButtonLive = MutableLiveData<AppRedirectButtonConfig>()
    val consentDialogEvent = SingleLiveEvent<ConsentInfo>()
    val googlePayEvent = SingleLiveEvent<VPSupportedWallet>()
    val samsungPayEvent = SingleLiveEvent<VPSupportedWallet>()
    val noWalletsEvent = MutableLiveData<Boolean>()
    val errorLive = MutableLiveData<ButtonState>()
    val resultRelay = MutableLiveData<Boolean>()
    val walletRelay = MutableLiveData<GsmEvent?>()
    val provisionSuccessEvent = SingleLiveEvent<ProvisionType>()
    val linkCardErrorMessage = SingleLiveEvent<String>()
    val finishWithError = SingleLiveEvent<ProvisionError>()
    val finishWithResult = SingleLiveEvent<ProvisionResult>()
    val showCardOptionsContent = MutableLiveData<Boolean>()

    private val googlePayEnabledLive = MutableLiveData<Boolean>()
    private val consentDialogLive = SingleLiveEvent<ConsentDialogViewState>()
    private val interactionEnabledLive = MutableLiveData<Boolean>()

    fun isMiniApp(): Boolean? = when {
        miniAppConfiguration != null -> true
        configuration != null -> false
        else -> null
    }

    fun initWithConfiguration(input: PushProvisionConfiguration) {
        configuration = input
        miniAppConfiguration = null
        val instrument = input.paymentInstrument
        displayName = instrument.accountTypeAccessibilityName
        cardArtLive.value = CardArt(input.defaultCardArtPath, cardDescription(instrument.accountNumberLastFourDigits))
        loadingLive.value = true
    }

    fun initWithMiniAppConfiguration(input: PushProvisionMiniAppConfiguration) {
        miniAppConfiguration = input
        configuration = null
        displayName = input.stringList.firstOrNull().orEmpty()
        appRedirectButtonLive.value = input.redirectButton
        cardArtLive.value = CardArt(input.paymentInstrument.cardArtUrl, cardDescription(input.paymentInstrument.last4Digits))
        loadingLive.value = true
    }

    private fun cardDescription(lastFour: String): String = String.format(
        resourceProvider.getString(R.string.push_provisioning_google_pay_card_art_description), "$displayName $lastFour".trim()
    )

    /** Loads the supported wallets again, starting a new SDK session. */
    fun refreshWallets2() {
        loadingLive.value = true
        walletsLoadFailedEvent.value = false
        val current = manager ?: appClipService.createProvisioning(this).also { manager = it }
        current.reset()
    }

    fun clearStatusMessage() {
        walletRelay.value = null
    }

    fun onWalletClicked(wallet: VPSupportedWallet) {
        val token = wallet.tokens.firstOrNull()
        if (token != null && token.provisionStatus != VPProvisionStatus.ReadyToProvision) {
            if (configuration?.paymentInstrument?.isTLCMFeatureSupported == true) {
                errorLive.value = ButtonState.TlcmScreen(wallet.code)
            }
            return
        }
        when (wallet.code) {
            ProvisionType.GooglePayPushProvision -> errorLive.value = ButtonState.GooglePay(wallet.code)
            ProvisionType.SamsungPayPushProvision -> errorLive.value = ButtonState.SamsungPay2(wallet.code)
            ProvisionType.VCEHPushProvision -> errorLive.value = ButtonState.VcehSetup(
                WalletDescription(wallet.name, resourceProvider.getString(R.string.push_provisioning_ctp_info_redirect_to_provision)),
                wallet.code
            )
        }
    }

    /** Asks for consent for the wallet of [type]; the positive answer comes back as [selectProvisionType]. */
    fun onConsentRequested(type: ProvisionType) {
        consentWallet = type
        val (title, message) = when (type) {
            ProvisionType.SamsungPayPushProvision -> R.string.push_provisioning_samsung_pay_setup_consent_dialog_title to
                R.string.push_provisioning_samsung_pay_setup_consent_dialog_content
            else -> R.string.push_provisioning_google_pay_setup_consent_dialog_title to
                R.string.push_provisioning_google_pay_setup_consent_dialog_content
        }
        consentDialogEvent.setValue(ConsentInfo(resourceProvider.getString(title), resourceProvider.getString(message), type))
        consentDialogLive.setValue(ConsentDialogViewState(resourceProvider.getString(title), resourceProvider.getString(message)))
    }

    fun onConsentCancelled(type: ProvisionType) {
        consentWallet = null
        interactionEnabledLive.value = true
        HttpLogger.log("consent cancelled for $type")
    }

    /** Starts provisioning into the wallet of [type] once it is known to the list. */
    fun selectProvisionType(type: ProvisionType) {
        consentWallet = null
        val wallet = wallets.firstOrNull { it.code == type } ?: return
        val provisioned = wallet.tokens.any { it.provisionStatus != VPProvisionStatus.ReadyToProvision }
        if (provisioned && configuration?.paymentInstrument?.isTLCMFeatureSupported == true) {
            errorLive.value = ButtonState.TlcmScreen(type)
            return
        }
        walletEventRelay.setValue(wallet)
    }

    /** Checks with the wallet of [type] whether a token of the card is waiting for identity verification. */
    fun verifyWallet(type: ProvisionType) {
        val current = manager ?: return
        current.requestToken(VPVerifyWalletRequest(getApplication(), type), object : TokenCallback {
            override fun onTokenResult(manager: PushProvisioningManager, response: VPVerifyWalletResponse) {
                updateWalletStatus(type, response.token.provisionStatus, response.token.tokenStatus)
            }

            override fun onError(manager: PushProvisioningManager, error: VPError) {
                walletRelay.postValue(GsmEvent(GsmEventType.ERROR, error.description))
            }
        })
    }

    fun startProvisioning(context: Context, wallet: VPSupportedWallet) {
        val current = manager ?: return
        pendingWallet = wallet
        interactionEnabledLive.value = false
        loadingLive.value = true
        current.initialize(context, VPCardProvisioningRequest(wallet.code, wallet.name))
    }

    fun startProvisioning(context: Context, type: ProvisionType) {
        val wallet = wallets.firstOrNull { it.code == type } ?: return
        startProvisioning(context, wallet)
    }

    fun launchGooglePay(wallet: VPSupportedWallet) {
        manager?.start(wallet.code)
    }

    fun launchSamsungPay(wallet: VPSupportedWallet) {
        manager?.start(wallet.code)
    }

    /** Opens the wallet app of [type], or its store page when the app is not installed. */
    fun redirectToWallet(activity: Activity?, type: ProvisionType, walletName: String) {
        val host = activity ?: return
        val packageName = when (type) {
            ProvisionType.GooglePayPushProvision -> GOOGLE_WALLET_PACKAGE
            ProvisionType.SamsungPayPushProvision -> SAMSUNG_WALLET_PACKAGE
            ProvisionType.VCEHPushProvision -> null
        }
        HttpLogger.log("redirect to wallet $walletName")
        val launch = packageName?.let { host.packageManager.getLaunchIntentForPackage(it) }
        when {
            launch != null -> host.startActivity(launch)
            packageName != null -> host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)))
        }
    }

    /** Sets the token of the wallet of [type] to the given states and shows the list again. */
    fun updateWalletStatus(type: ProvisionType, provisionStatus: VPProvisionStatus, tokenStatus: VPTokenStatus) {
        wallets = wallets.map { wallet ->
            if (wallet.code != type) wallet else wallet.copy(
                tokens = wallet.tokens.map { it.copy(provisionStatus = provisionStatus, tokenStatus = tokenStatus) }
                    .ifEmpty { listOf(VPToken(com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType.CurrentDevice, null, tokenStatus, provisionStatus)) }
            )
        }
        publishWallets()
    }

    /** Label of a wallet row: ready wallets offer linking, wallets that hold the card say so. */
    fun buildButtonForWallet(wallet: VPSupportedWallet, context: Context): WalletRowDisplayInfo {
        val token = wallet.tokens.firstOrNull()
        return when (token?.provisionStatus) {
            null, VPProvisionStatus.ReadyToProvision -> WalletRowDisplayInfo(
                wallet.name, ContextCompat.getColor(context, R.color.vdca_mep_default_hyperlink_color), true
            )
            VPProvisionStatus.AlreadyProvisionedAndSetAsDefault -> WalletRowDisplayInfo(
                wallet.name + " " + context.getString(R.string.push_provisioning_default_card_in_wallet),
                ContextCompat.getColor(context, R.color.push_provisioning_inactive_token_text_grey), false
            )
            else -> WalletRowDisplayInfo(
                walletStatusText(wallet, context), ContextCompat.getColor(context, R.color.push_provisioning_inactive_token_text_grey), false
            )
        }
    }

    /** Label of a wallet row with a sub cell (the card is already in the wallet). */
    fun buildWalletButton(wallet: VPSupportedWallet, context: Context): WalletRowDisplayInfo =
        WalletRowDisplayInfo(walletStatusText(wallet, context), ContextCompat.getColor(context, R.color.push_provisioning_inactive_token_text_grey), true)

    private fun walletStatusText(wallet: VPSupportedWallet, context: Context): String = when (wallet.code) {
        ProvisionType.GooglePayPushProvision -> context.getString(R.string.push_provisioning_ready_to_use_google_pay)
        ProvisionType.SamsungPayPushProvision -> context.getString(R.string.push_provisioning_ready_to_use_samsung_pay)
        ProvisionType.VCEHPushProvision -> context.getString(R.string.push_provisioning_ctp_ready_to_use_click_to_pay)
    }

    // ---- Add to wallet screen ----

    fun googlePayEnabled(): MutableLiveData<Boolean> = googlePayEnabledLive

    fun consentDialog(): SingleLiveEvent<ConsentDialogViewState> = consentDialogLive

    fun loading(): MutableLiveData<Boolean> = loadingLive

    fun interactionEnabled(): MutableLiveData<Boolean> = interactionEnabledLive

    fun declineConsent() {
        consentWallet?.let { onConsentCancelled(it) }
    }

    fun acceptConsent(activity: Activity?) {
        val type = consentWallet ?: return
        consentWallet = null
        startProvisioning(activity ?: getApplication(), type)
    }

    // ---- Push provisioning SDK ----

    override fun onResultReady(manager: PushProvisioningManager, response: VPInitResponse) {
        viewModelScope.launch {
            val encPayload = miniAppConfiguration?.let { miniApp ->
                val result = appClipService.validateAppClip(
                    BindEncryptPayloadRequest(miniApp.paymentInstrument.encpayLoad, response.signedNonce)
                )
                (result as? ApiResponse.Success)?.body?.encPayload
            } ?: run {
                val result = appClipService.createEncryptedPayload(
                    configuration?.userGuid,
                    configuration?.paymentInstrument?.panGuid,
                    EncryptedPayloadRequest2(response.signedNonce)
                )
                (result as? ApiResponse.Success)?.body?.encPayLoad
            }
            if (encPayload == null) {
                onWalletsFailed()
                return@launch
            }
            manager.attach(VPSupportedWalletRequest(encPayload))
        }
    }

    override fun onResultReady(manager: PushProvisioningManager, response: VPSupportedWalletResponse) {
        wallets = response.wallets
        loadingLive.postValue(false)
        walletsLoadFailedEvent.postValue(false)
        noWalletsEvent.postValue(wallets.isEmpty())
        googlePayEnabledLive.postValue(wallets.any { it.code == ProvisionType.GooglePayPushProvision })
        publishWallets()
    }

    override fun onStarted(manager: PushProvisioningManager, error: VPError) {
        HttpLogger.log("provisioning started: ${error.code}")
    }

    override fun onDataReady(manager: PushProvisioningManager, response: VPCardProvisioningResponse) {
        val wallet = pendingWallet ?: return
        pendingWallet = null
        loadingLive.postValue(false)
        interactionEnabledLive.postValue(true)
        val token = response.tokens.firstOrNull()
        if (token != null) {
            updateWalletStatusAsync(wallet.code, token.provisionStatus, token.tokenStatus)
        }
        val ready = wallets.filter { w -> w.tokens.any { it.provisionStatus != VPProvisionStatus.ReadyToProvision } }
        walletNamesMessage = (ready.map { it.name } + wallet.name).distinct().joinToString(", ")
        provisionSuccessEvent.postValue(wallet.code)
        if (miniAppConfiguration != null) {
            showCardOptionsContent.postValue(true)
        }
    }

    override fun onCancelled(manager: PushProvisioningManager, error: VPError) {
        val wallet = pendingWallet
        pendingWallet = null
        loadingLive.postValue(false)
        interactionEnabledLive.postValue(true)
        val message = when (wallet?.code) {
            ProvisionType.GooglePayPushProvision -> resourceProvider.getString(R.string.push_provisioning_google_pay_card_not_added_error)
            ProvisionType.SamsungPayPushProvision -> resourceProvider.getString(R.string.push_provisioning_samsung_pay_card_not_added_error)
            else -> resourceProvider.getString(R.string.push_provisioning_technical_error_message)
        }
        linkCardErrorMessage.postValue(message)
    }

    override fun onFinished(manager: PushProvisioningManager, error: VPError) {
        HttpLogger.log("provisioning finished: ${error.code} ${error.description}")
        if (wallets.isEmpty()) {
            onWalletsFailed()
        }
    }

    private fun onWalletsFailed() {
        loadingLive.postValue(false)
        walletsLoadFailedEvent.postValue(true)
    }

    private fun updateWalletStatusAsync(type: ProvisionType, provisionStatus: VPProvisionStatus, tokenStatus: VPTokenStatus) {
        viewModelScope.launch { updateWalletStatus(type, provisionStatus, tokenStatus) }
    }

    private fun publishWallets() {
        if (miniAppConfiguration != null) {
            supportedWalletsLive.postValue(wallets)
        } else {
            walletListLive.postValue(wallets)
        }
    }

    /** Ends the SDK session; the link card screen also calls it before it restarts itself. */
    public override fun onCleared() {
        manager?.let { appClipService.finishProvisioning(it) }
        manager = null
        super.onCleared()
    }

    companion object {
        private const val GOOGLE_WALLET_PACKAGE = "com.google.android.apps.walletnfcrel"
        private const val SAMSUNG_WALLET_PACKAGE = "com.samsung.android.spay"
        private const val STORE_URL = "market://details?id="
    }
}
