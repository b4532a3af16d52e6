/*
 * Test scenario in which both overridden callbacks, b with an error and d with a success response,
 * end the same way: each logs what it is replacing and then calls sendAuthFailed, so the
 * observer's b receives a DeviceAuthenticationFailed error in place of the real outcome.
 */
package com.pelvinex.android.vdca.app.provisioning2

import com.pelvinex.android.vdca.app.logging3.HttpLogger as ScenarioLog
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.e
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.mobileEnablement.pushProvisioning.t

class InitializationErrorScenario(
  observer: t
) : ProvisionScenarioBase(observer) {

  override fun b(provisionManager: p, error: VPError) {
      // The incoming error's e() and a() values are logged beside the substitute code and
      // description, so the log keeps the discarded result.
      ScenarioLog.log("${initErrorPrefix}initialization: replaced error Google Pay/Samsung Pay " +
              "${(error.e())} ${(error.a())} with" +
              " error Google Pay/Samsung Pay " +
              "${b.DeviceAuthenticationFailed.code} ${b.DeviceAuthenticationFailed.description}")
    sendAuthFailed(provisionManager)
  }

  override fun d( provisionManager: p, response: e ) {
      ScenarioLog.log("${initErrorPrefix}initialization: replaced success " +
              "Google Pay/Samsung Pay  with error Google Pay/Samsung Pay " +
            "${b.DeviceAuthenticationFailed.code} ${b.DeviceAuthenticationFailed.description}")
      sendAuthFailed(provisionManager)
    }

  /**
   * The new VPError takes its code and description from DeviceAuthenticationFailed and has an
   * empty final argument.
   */
  private fun sendAuthFailed(provisionManager: p) {
    getObserver().b(provisionManager,
        VPError(b.DeviceAuthenticationFailed, b.DeviceAuthenticationFailed.code, b.DeviceAuthenticationFailed.description, ""))
  }

  companion object {
    /**
     * The b override joins this prefix to "initialization:" with no space between them.
     */
    private val initErrorPrefix= "TestScenario: ${h.IncorrectAppId.name}"
  }

}
