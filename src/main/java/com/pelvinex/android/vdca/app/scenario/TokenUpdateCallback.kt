package com.pelvinex.android.vdca.app.scenario

import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.o
import com.pelvinex.mobileEnablement.pushProvisioning.p

/** Test scenario UpdateTokenStatusFailedWithTokenAlreadyExists: every result is replaced by a TLCMTokenStatusExists error. */
class TokenUpdateCallback(listener: o, @JvmField var callback: c?) : ScenarioListener(listener) {

    companion object {
        private val scenarioLabel = "TestScenario:  " + h.UpdateTokenStatusFailedWithTokenAlreadyExists.name
    }

    override fun d(tokenInfo: p) {
        StringDecoder.logLine("$scenarioLabel updateTokenStatus:  replaced success  " + StringDecoder.describeProvisionType(callback) +
                "  with error  " + StringDecoder.describeProvisionType(callback) + " " + b.TLCMTokenStatusExists.code + " " + b.TLCMTokenStatusExists.description)
        forwardError(tokenInfo)
    }

    override fun e(tokenId: p, error: VPError) {
        StringDecoder.logLine("$scenarioLabel updateTokenStatus:  replaced error  " + StringDecoder.describeProvisionType(callback) + " " + error.e() + " " + error.a() +
                "  with error  " + StringDecoder.describeProvisionType(callback) + " " + b.TLCMTokenStatusExists.code + " " + b.TLCMTokenStatusExists.description)
        forwardError(tokenId)
    }

    private fun forwardError(tokenId: p) {
        delegate.e(tokenId, ErrorMapper.mapApiFailure(b.TLCMTokenStatusExists))
    }
}
