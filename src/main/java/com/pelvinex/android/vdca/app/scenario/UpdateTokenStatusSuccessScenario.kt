/*
 * Wraps a token-status listener of type o so that updateTokenStatus appears to succeed. d handles
 * a success and e a failure; both log the incoming outcome next to the substituted success and
 * then call forwardToDelegate, which invokes only the delegate's d. The nullable callback serves
 * only as log text.
 */
package com.pelvinex.android.vdca.app.scenario

import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.o
import com.pelvinex.mobileEnablement.pushProvisioning.p
import com.pelvinex.android.vdca.app.util2.StringDecoder

/** Test scenario UpdateTokenStatusSuccessful: every outcome is reported to the delegate as success. */
class UpdateTokenStatusSuccessScenario(delegate: o, @JvmField var callback: c?) :
    ScenarioListener(delegate) {

    companion object {
        private val scenarioLabel = "TestScenario:  " + h.UpdateTokenStatusSuccessful.name
    }

    /**
     * A real success is still logged as a replacement before being passed on as success.
     */
    override fun d(pushProvisioning: p) {
        StringDecoder.logLine(
            "$scenarioLabel updateTokenStatus:  replaced success  " + StringDecoder.describeProvisionType(callback) + "  with success  " + StringDecoder.describeProvisionType(
                callback
            )
        )
        forwardToDelegate(pushProvisioning)
    }

    /**
     * The error is used only in the log line and then dropped; this class does not call the
     * delegate's e.
     */
    override fun e(pushProvisioning: p, error: VPError) {
        StringDecoder.logLine(
            "$scenarioLabel updateTokenStatus:  replaced error  " + StringDecoder.describeProvisionType(callback) + " " + error.e() + " " + error.a() + "  with success  " + StringDecoder.describeProvisionType(
                callback
            )
        )
        forwardToDelegate(pushProvisioning)
    }

    private fun forwardToDelegate(pushProvisioning: p) {
        delegate.d(pushProvisioning)
    }
}
