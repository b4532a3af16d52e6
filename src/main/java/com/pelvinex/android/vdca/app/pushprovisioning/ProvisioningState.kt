package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.android.vdca.app.cardlist.CardProvisionState
import com.pelvinex.android.vdca.app.checkout.SupportedFeature
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayFactory
import com.pelvinex.android.vdca.app.samsungpay2.SamsungPayProvider
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

/** State of the push provisioning in progress: the SDK session it runs in and the card being pushed. */
object ProvisioningState {

    /** The SDK session of the push provisioning; null until one has started. */
    @Volatile
    private var sessionHost: SessionHost? = null

    /** The card being pushed to a wallet; null when none is selected. */
    @Volatile
    @get:JvmName("currentCardInformation")
    @set:JvmName("updateCardInformation")
    var cardInformation: PushProvisioningModels.CardInformation? = null

    /** The token chosen for each wallet, whose status a token status update changes. */
    private val selections = HashMap<ProvisionType, CardProvisionState>()

    /** The reason text sent with the next token status update. */
    @Volatile
    private var statusText: String? = null

    /** The Samsung Pay partner values (service id and extra data) of the push provisioning. */
    val service: SamsungPayProvider by lazy { SamsungPayFactory.createProvider() }

    /** Starts a push provisioning in [session]: the card of an earlier one no longer applies. */
    fun start(session: SessionHost) {
        sessionHost = session
        cardInformation = null
    }

    fun cardInformation(): PushProvisioningModels.CardInformation? = cardInformation

    fun getCardInformation(): PushProvisioningModels.CardInformation? = cardInformation

    /** Keeps [selection] as the token of the [walletCode] wallet. */
    @Synchronized
    fun saveSelection(walletCode: ProvisionType, selection: CardProvisionState) {
        selections[walletCode] = selection
    }

    /** The token chosen for the [walletCode] wallet, or null when none was chosen. */
    @Synchronized
    fun getCardInformation(walletCode: ProvisionType): CardProvisionState? = selections[walletCode]

    fun setStatusText(text: String?) {
        statusText = text
    }

    fun getStatusText(): String = statusText.orEmpty()

    /** The wallets the card can be pushed to, as the last supported wallets request found them. */
    @Volatile
    private var supportedWallets: List<VPSupportedWallet> = emptyList()

    fun setSupportedWallets(wallets: List<VPSupportedWallet>) {
        supportedWallets = wallets
    }

    fun getSupportedWallets(): List<VPSupportedWallet> = supportedWallets

    /** The features the card supports, as the validation of its push provisioning payload reported them. */
    @Volatile
    private var supportedFeatures: List<SupportedFeature> = emptyList()

    fun setSupportedFeatures(features: List<SupportedFeature>) {
        supportedFeatures = features
    }

    fun getSupportedFeatures(): List<SupportedFeature> = supportedFeatures
}
