/*
 * Forces every get-token-details outcome passing through it into a b.TLCMUnsupportedWallet
 * failure. ScenarioBase.create returns this class for
 * h.GetTokenDetailsFailedWithUnsupportedWallet. Each overload writes a log line pairing the
 * incoming outcome with the substitute code and description, then forwardToDelegate passes the
 * error mapped by ErrorMapper.mapApiFailure to the wrapped listener.
 */
package com.pelvinex.android.vdca.app.scenario

import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.f
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.l
import com.pelvinex.mobileEnablement.pushProvisioning.p

/** Test scenario GetTokenDetailsFailedWithUnsupportedWallet: every result is replaced by a TLCMUnsupportedWallet error. */
class UnsupportedWalletScenario(delegate: f, @JvmField var callback: c) : ScenarioBase(delegate) {

    companion object {
        /**
         * Evaluated once per class load; the enum name ties the log lines to this scenario.
         */
        private val scenarioLabel = "TestScenario:  " + h.GetTokenDetailsFailedWithUnsupportedWallet.name
    }

    /**
     * result is unused; only the fact that a success arrived is logged.
     */
    override fun c(pushProvisioning: p, result: l) {
        StringDecoder.logLine(
            "$scenarioLabel getTokenDetails:  replaced success  " + StringDecoder.describeProvisionType(callback) + "  with error  " + StringDecoder.describeProvisionType(
                callback
            ) + " " + b.TLCMUnsupportedWallet.code + " " + b.TLCMUnsupportedWallet.description
        )
        forwardToDelegate(pushProvisioning)
    }

    override fun c(pushProvisioning: p, error: VPError) {
        // The incoming error's e() and a() appear in the log text and nowhere else.
        StringDecoder.logLine("$scenarioLabel getTokenDetails:  replaced error  " + StringDecoder.describeProvisionType(callback) + " " + error.e() + " " + error.a() + "  with error  " + StringDecoder.describeProvisionType(callback) + " " + b.TLCMUnsupportedWallet.code + " " + b.TLCMUnsupportedWallet.description)
        forwardToDelegate(pushProvisioning)
    }

    private fun forwardToDelegate(pushProvisioning: p) {
        // Both overloads end here, so the delegate receives one error value whichever outcome
        // arrived.
        delegate.c(pushProvisioning, ErrorMapper.mapApiFailure(b.TLCMUnsupportedWallet))
    }
}
