/*
 * Passes the captured error and the owner's provisioning service to the owner's config object
 * whenever execute is called.
 */
package com.pelvinex.android.vdca.app.provisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPError

import kotlinx.coroutines.CoroutineScope

internal class ErrorReportCoroutine(
    private val owner: TokenProvisioner,
    private val error: VPError,
) {

    suspend fun execute(scope: CoroutineScope) {
        owner.config.d(
            owner.provisioningService,
            error
        )
    }
}
