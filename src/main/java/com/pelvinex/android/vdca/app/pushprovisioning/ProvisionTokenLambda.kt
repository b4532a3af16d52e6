/*
 * Reports the result of adding a card, and is invoked as a suspend function that ignores its
 * scope. It first builds one `VPToken` for the current device, using fallback statuses when
 * `token` is null. It then sends that token to `walletService` or `pushClient`, depending on
 * `pushToDevice`, with the controller cast to `PushProvisioningManager`.
 */
package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.PushProvisioningManager
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the status of the added provisioning card either to the wallet listener
 * or to the PP client.
 */
internal class ProvisionTokenLambda(
    private val token: VPToken?,
    private val pushToDevice: Boolean,
    private val controller: LegacyPushProvisioningImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The token is built before the branch, so both receivers get identical fields. A null
        // `token` yields `AlreadyProvisioned` and `AlreadyProvisionedAndSetAsDefault`, with a null
        // reason.
        val addedToken = VPToken(
            VPDeviceType.CurrentDevice,
            VPDeviceDetail(),
            token?.tokenStatus ?: VPTokenStatus.AlreadyProvisioned,
            token?.provisionStatus ?: VPProvisionStatus.AlreadyProvisionedAndSetAsDefault,
            token?.reason
        )
        if (pushToDevice) {
            // The safe call skips the callback when `walletService` is null, so nothing is
            // reported and no error is raised.
            controller.walletService?.onTokenResult(
                controller as PushProvisioningManager,
                VPVerifyWalletResponse(addedToken)
            )
        } else {
            controller.pushClient.onDataReady(
                controller as PushProvisioningManager,
                VPCardProvisioningResponse(
                    listOf<VPToken>(addedToken)
                )
            )
        }
    }
}
