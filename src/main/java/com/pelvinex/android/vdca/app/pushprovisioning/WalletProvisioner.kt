package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.provisioning10.WalletListService
import com.pelvinex.android.vdca.app.provisioning6.ProvisioningHelper
import com.pelvinex.android.vdca.app.provisioning9.CardProvisioner
import com.pelvinex.android.vdca.app.samsungpay.SamsungPayProvisioner
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.wallet2.SupportedWalletFetcher
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels

/**
 * Finds the wallets the card can be pushed to: the server is asked which of the wallets found on the device
 * support the card, and each wallet it names comes with the state of the card's token in that wallet.
 */
class WalletProvisioner : SupportedWalletFetcher {

    override suspend fun fetchSupportedWallets(
        str: String,
        models: List<PushProvisioningModels.b>,
        cardProvisioner: CardProvisioner?,
        samsungProvisioner: SamsungPayProvisioner?,
        cardInformation: PushProvisioningModels.CardInformation
    ): Pair<List<VPSupportedWallet>, CallResult?> {
        val request = PushProvisioningModels.e(
            str,
            models.firstNotNullOfOrNull { it.deviceId },
            models.map { it.walletProvider }
        )
        HttpLogger.log("supported wallets of card ${cardInformation.b()}: $request")
        val session = VisaSdkManager.getSession()
        return when (val response = WalletListService(session.connect(), session.getSessionManager()).fetchWallets(request)) {
            is ApiResponse.Success -> {
                val wallets = ArrayList<VPSupportedWallet>()
                for (wallet in response.body.wallets.orEmpty()) {
                    toSupportedWallet(wallet, cardProvisioner, samsungProvisioner)?.let { wallets.add(it) }
                }
                Pair(wallets, null)
            }
            is ApiResponse.Failure -> Pair(emptyList(), response.result)
            is ApiResponse.Error -> Pair(emptyList(), CallResult.Error(response.statusCode, response.requestType, null))
        }
    }

    /** The wallet of [wallet]'s provider with the card's token in it; null for a provider the app cannot push to. */
    private suspend fun toSupportedWallet(
        wallet: PushProvisioningModels.b,
        cardProvisioner: CardProvisioner?,
        samsungProvisioner: SamsungPayProvisioner?
    ): VPSupportedWallet? {
        val code: ProvisionType
        val token: VPToken?
        when (wallet.walletProvider) {
            PushProvisioningModels.s.GOOGLE.name -> {
                code = ProvisionType.GooglePayPushProvision
                token = cardProvisioner?.provisionToken()
            }
            PushProvisioningModels.s.SAMSUNG.name -> {
                code = ProvisionType.SamsungPayPushProvision
                token = samsungProvisioner?.getToken()
            }
            else -> {
                HttpLogger.log("unsupported wallet provider ${wallet.walletProvider}")
                return null
            }
        }
        return VPSupportedWallet(
            code,
            ProvisioningHelper.getProvisionName(code),
            PushProvisioningModels.u.WALLET_CATEGORY_PAYS.category,
            null,
            listOfNotNull(token)
        )
    }
}
