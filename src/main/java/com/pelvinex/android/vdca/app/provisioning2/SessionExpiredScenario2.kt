/*
 * Test scenario that makes the observer's e callback receive a SessionExpired error, whether the
 * wrapped call reported success through c or failure through e. Both overrides log the replacement
 * with errorPrefix and then call sendSessionExpired, so the response or error they were given is
 * only logged and never passed on.
 */
package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.android.vdca.app.logging3.HttpLogger as ScenarioLog
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.j
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t

class SessionExpiredScenario2(
  observer: t,
  var provisionStatus : VPProvisionStatus = VPProvisionStatus.ReadyToProvision
) : ProvisionScenarioBase(observer) {
  /**
   * Being a var, errorPrefix can be replaced after construction; it is read each time a log line
   * is built.
   */
  var errorPrefix= "TestScenario: ${h.GetWalletsFailedWithSessionExpired}"

    override fun c(provisionManager: p, response: j) {
      ScenarioLog.log("$errorPrefix getSupportedWallets: replaced success " +
              " with error ${b.SessionExpired.name} ${b.SessionExpired.code} ${b.SessionExpired.description}")
      sendSessionExpired(provisionManager)
    }

    override fun e(provisionManager: p, error: VPError) {
      // Unlike c, this message has no space after the prefix.
      ScenarioLog.log("${errorPrefix}getSupportedWallets: replaced error  ${(error.e())} ${(error.a())}" +
          " with error ${b.SessionExpired.name} ${b.SessionExpired.code} ${b.SessionExpired.description}")
      sendSessionExpired(provisionManager)

  }

  /**
   * Public, so a caller can raise the same error directly; it carries SessionExpired's code and
   * description and an empty final argument.
   */
  fun sendSessionExpired(provisionManager: p) {
    getObserver().e(provisionManager,
        VPError(b.SessionExpired, b.SessionExpired.code, b.SessionExpired.description, ""))
  }
}
