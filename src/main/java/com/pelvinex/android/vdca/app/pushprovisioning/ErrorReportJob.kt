package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPError

/**
 * A job to have a client report an error.
 *
 * @property manager The manager to perform the action on.
 * @property error The error to send to the client.
 */
private class ErrorReportJob(
  private val manager: LegacyPushProvisioningImpl,
  private val error: VPError
) {
  /**
   * Run the job.
   */
  suspend fun run() {
    // Call the client with the error
    manager.pushClient.d(manager, error)
  }
}
