package com.pelvinex.android.vdca.app.provisioning

import com.pelvinex.android.vdca.app.callbacks.Callback2
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.q
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a current-device token built from the given token.
 *
 *
 * A missing token status falls back to unknown; the provision status is always already provisioned.
 */
class UnknownTokenNotifier(private val callback: Callback2, private val token: VPToken?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.onSuccess(q(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), token?.e()
            ?: VPTokenStatus.Unknown,
            VPProvisionStatus.AlreadyProvisioned, token?.d())))
    }
}
