package com.pelvinex.android.vdca.app.provisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import kotlinx.coroutines.CoroutineScope

/**
 * Delivers [error] to the owner's step listener.
 *
 * @param owner The TokenProvisioner
 * @param error The error to deliver
 */
internal class ErrorDispatchTask(private val owner: TokenProvisioner, private val error: VPError) {

  suspend fun runSuspend(scope: CoroutineScope) {
    owner.config.d(owner.provisioningService, error)
  }

}
