package com.pelvinex.android.vdca.app.pushprovisioning

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.q
import com.pelvinex.android.vdca.app.errors7.ErrorMapper

/**
 * A job for giving error or sucess data.
 *
 * @property manager The manager to operate on.
 * @property token The token to operate on.
 */
internal class TokenResultJob(
  private val token: VPToken?,
  private val manager: LegacyPushProvisioningImpl
) {
  /**
   * Run the job.
   */
  suspend fun run() {
    // Call client with the result
    if (token?.e() == VPTokenStatus.GoogleTokenStateActive) {
      val walletService = manager.walletService ?: return
      walletService.b(manager, q(
          VPToken(
              VPDeviceType.CurrentDevice,
              VPDeviceDetail(),
              token.e(),
              token.b(),
              token.d()
          )
      ))
    } else {
      val error = ErrorMapper.mapApiFailure(b.PaymentMethodRemoved)
      val walletService = manager.walletService ?: return
      walletService.b(manager, error)
    }
  }
}
