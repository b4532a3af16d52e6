/*
 * Answers the owner's session according to the token's status. An active status makes a new
 * VPToken for the current device from three of the token's values, passes it through q and reports
 * it as success; any other status, including a null token, reports the mapped PaymentMethodRemoved
 * failure.
 */
package com.pelvinex.android.vdca.app.provisioning

import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.q

import kotlinx.coroutines.CoroutineScope

internal class TokenStateCoroutine(
    private val token: VPToken?,
    private val owner: TokenProvisioner,
) {

    suspend fun execute(scope: CoroutineScope) {
        val status = token?.e()

        if (status == VPTokenStatus.GoogleTokenStateActive) {
            // With no session, nothing is reported and the coroutine ends.
            val session = owner.session ?: return
            // Only a non-null token can give a status equal to the active value, so the !! holds
            // here.
            val t = token!!
            val response = q(
                VPToken(
                    VPDeviceType.CurrentDevice,
                    VPDeviceDetail(),
                    t.e(),
                    t.b(),
                    t.d(),
                )
            )
            session.onSuccess(response)
        } else {
            // The error is mapped before the session is checked, so mapping happens even when no
            // session receives it.
            val error = ErrorMapper.mapApiFailure(b.PaymentMethodRemoved)
            val session = owner.session ?: return
            session.onFailure(error)
        }
    }
}
