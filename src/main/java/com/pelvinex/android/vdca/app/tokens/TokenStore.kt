package com.pelvinex.android.vdca.app.tokens

import com.pelvinex.android.vdca.app.callbacks.ProvisionEvent
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning.ProvisionSource
import com.pelvinex.android.vdca.app.provisioning.TokenStatusNotifier
import com.pelvinex.android.vdca.app.provisioning3.CardProvisioner
import com.pelvinex.android.vdca.app.provisioning3.CardSyncHandler
import com.pelvinex.android.vdca.app.provisioning3.PushProvisionHandler
import com.pelvinex.android.vdca.app.provisioning3.PushProvisioningHandler
import com.pelvinex.android.vdca.app.provisioning3.SamsungPayProvisionHandler
import com.pelvinex.android.vdca.app.provisioning3.TokenProvisioner as TokenDetailsHandler
import com.pelvinex.android.vdca.app.provisioning6.WalletClientProvider
import com.pelvinex.android.vdca.app.source.AccountProvisionSource
import com.pelvinex.android.vdca.app.source.DetailProvisionSource
import com.pelvinex.android.vdca.app.source.DeviceProvisionSource
import com.pelvinex.android.vdca.app.source.ProfileProvisionSource
import com.pelvinex.android.vdca.app.source.RequestProvisionSource
import com.pelvinex.android.vdca.app.source.SessionProvisionSource
import com.pelvinex.android.vdca.app.source.StatusProvisionSource
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hands each push provisioning request to the handler of its kind: provisioning of a card, supported wallets,
 * initialization, token status updates, token details and wallet start. A wallet token verification is answered
 * here from the Google Pay token of the card.
 */
class TokenStore : TokenRepository {

    override suspend fun sync(source: ProvisionSource) {
        when (source) {
            is AccountProvisionSource -> PushProvisionHandler().handle(source)
            is DeviceProvisionSource -> PushProvisioningHandler().handle(source)
            is DetailProvisionSource -> CardProvisioner().handle(source)
            is ProfileProvisionSource -> CardSyncHandler().handle(source)
            is SessionProvisionSource -> TokenDetailsHandler().handle(source)
            is StatusProvisionSource -> SamsungPayProvisionHandler().handle(source)
            is RequestProvisionSource -> verifyToken(source)
            else -> {
                HttpLogger.log("unknown provisioning request: $source")
                withContext(Dispatchers.Main) { (source.asProvisionResult() as? ProvisionEvent)?.onUnknownError() }
            }
        }
    }

    // Only Google Pay tokens can be verified: an active token is reported, any other state as a removed card.
    private suspend fun verifyToken(source: RequestProvisionSource) {
        if (source.request.walletCode != ProvisionType.GooglePayPushProvision) {
            withContext(Dispatchers.Main) {
                source.cardDetail.onError(ErrorMapper.mapApiFailure(ProvisioningError.VerificationNotAllowed))
            }
            return
        }
        val token = WalletClientProvider.getWalletClient()?.provisionToken()
        withContext(Dispatchers.Main) {
            if (token?.e() == VPTokenStatus.GoogleTokenStateActive) {
                TokenStatusNotifier(source.cardDetail, token).invoke(this)
            } else {
                source.cardDetail.onFailure(ErrorMapper.mapApiFailure(ProvisioningError.PaymentMethodRemoved))
            }
        }
    }
}
