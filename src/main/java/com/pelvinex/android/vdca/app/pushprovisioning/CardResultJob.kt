package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.d
import com.pelvinex.android.vdca.app.errors7.ErrorMapper

/**
 * A job to provide a card selection result.
 *
 * @property manager The manager to perform the action on.
 * @property cancelled A flag for if the user cancelled, or not.
 * @property token The card on a success.
 */
private class CardResultJob(
  private val cancelled: Boolean,
  private val manager: LegacyPushProvisioningImpl,
  private val token: VPToken
) {
  /**
   * Run the job.
   */
  suspend fun run() {
    // Call client with the result unless the user cancelled
    if (!cancelled) {
      manager.pushClient.c(manager, d(
          listOf(
              VPToken(
                  VPDeviceType.CurrentDevice,
                  VPDeviceDetail(),
                  token.e(),
                  token.b(),
                  token.d()
              )
          )
      ))
    } else {
      val error = ErrorMapper.mapApiFailure(b.CancelledByUser)
      val walletService = manager.walletService ?: return
      walletService.b(manager, error)
    }
  }
}
