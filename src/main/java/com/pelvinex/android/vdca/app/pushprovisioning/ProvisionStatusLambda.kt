/*
 * Reports the status of an already provisioned token to one of two receivers. It is invoked as a
 * suspend function with a coroutine scope it does not use, and `pushToDevice` picks the branch.
 * The true branch sends a `VPVerifyWalletResponse` to the controller's `walletService`. The false
 * branch sends a one-item `VPCardProvisioningResponse` to `pushClient`. Both branches cast
 * `controller` to `PushProvisioningManager`, so a controller of another type throws
 * `ClassCastException`.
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
 * Sends the status of an already provisioned token either to the wallet listener
 * or to the PP client.
 */
internal class ProvisionStatusLambda(
    private val pushToDevice: Boolean,
    private val controller: LegacyPushProvisioningImpl,
    private val token: VPToken?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (pushToDevice) {
            // When `walletService` is null, the method returns before any callback, so no receiver
            // learns the status.
            val accountManagerWrapper = controller.walletService
                ?: return
            val status = token?.tokenStatus ?: VPTokenStatus.Unknown
            // A null `token` gives `Unknown` and `AlreadyProvisionedAndSetAsDefault` here, but
            // `AlreadyProvisioned` for both fields in the other branch. Changing one branch's
            // defaults does not change the other's.
            val provision = token?.provisionStatus ?: VPProvisionStatus.AlreadyProvisionedAndSetAsDefault
            val reason = token?.reason
            accountManagerWrapper.onTokenResult(
                controller as PushProvisioningManager,
                VPVerifyWalletResponse(
                    VPToken(
                        VPDeviceType.CurrentDevice,
                        VPDeviceDetail(),
                        status,
                        provision,
                        reason
                    )
                )
            )
        } else {
            // This branch has no null check on `pushClient`, unlike the `walletService` path
            // above.
            controller.pushClient.onDataReady(
                controller as PushProvisioningManager,
                VPCardProvisioningResponse(
                    listOf<VPToken>(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            token?.tokenStatus ?: VPTokenStatus.AlreadyProvisioned,
                            token?.provisionStatus ?: VPProvisionStatus.AlreadyProvisioned,
                            token?.reason
                        )
                    )
                )
            )
        }
    }
}
