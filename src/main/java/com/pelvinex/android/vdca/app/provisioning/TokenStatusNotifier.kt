/*
 * Builds a current-device VPToken from an optional input token and passes the result of q on it to
 * the callback's onSuccess; the coroutine scope argument is not used.
 */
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
 * Missing statuses fall back to already provisioned and set as default.
 */
class TokenStatusNotifier(private val callback: Callback2, private val token: VPToken?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null token, or a null from e() or b(), gives AlreadyProvisioned and
        // AlreadyProvisionedAndSetAsDefault respectively, while d() passes through as is, so it is
        // null when the token is null.
        callback.onSuccess(q(VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), token?.e()
            ?: VPTokenStatus.AlreadyProvisioned,
            token?.b() ?: VPProvisionStatus.AlreadyProvisionedAndSetAsDefault, token?.d())))
    }
}
