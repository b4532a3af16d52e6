package com.pelvinex.android.vdca.app.scenario

import com.pelvinex.android.vdca.app.errors7.ErrorMapper
import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.b
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.o
import com.pelvinex.mobileEnablement.pushProvisioning.p

/**
 * Test scenario listener that replaces both success and error results with a
 * TLCMInvalidOperationInput error.
 */
class InvalidOperationListener(
    listener: o,
    var tokenInfo: c?
) : ScenarioListener(listener) {

    override fun d(tokenId: p) {
            val tag = "TestScenario:  ${h.UpdateTokenStatusFailedWithInvalidOperationReason.name}"

            // Log the scenario replacement for debugging
            val originalType = StringDecoder.describeProvisionType(tokenInfo)
            val newType = StringDecoder.describeProvisionType(tokenInfo)
            val errorDescription = "${b.TLCMInvalidOperationInput.code} ${b.TLCMInvalidOperationInput.description}"

            StringDecoder.logLine("$tag updateTokenStatus:  replaced success  $originalType  with error  $newType $errorDescription")

            // Forward the replacement error to the main listener
            forwardError(tokenId)
        }

    override fun e(tokenId: p, error: VPError) {
        val tag = "TestScenario:  ${h.UpdateTokenStatusFailedWithInvalidOperationReason.name}"

        // Log the scenario replacement for debugging
        val originalType = StringDecoder.describeProvisionType(tokenInfo)
        val newType = StringDecoder.describeProvisionType(tokenInfo)
        val errorDescription = "${b.TLCMInvalidOperationInput.code} ${b.TLCMInvalidOperationInput.description}"

        StringDecoder.logLine("$tag updateTokenStatus:  replaced error  $originalType ${error.e()} ${error.a()}  with error  $newType $errorDescription")

        // Forward to main listener
        forwardError(tokenId)
    }

    /**
     * Forwards the replacement error to the main listener
     */
    private fun forwardError(tokenId: p) {
        // Convert the TLCM error code to a VPError
        val mappedError = ErrorMapper.mapApiFailure(b.TLCMInvalidOperationInput)

        // Forward to the delegate
        delegate.e(tokenId, mappedError)
    }
}
