package com.pelvinex.android.vdca.app.scenario

import com.pelvinex.android.vdca.app.util2.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.ProvisionType as c
import com.pelvinex.mobileEnablement.pushProvisioning.h
import com.pelvinex.mobileEnablement.pushProvisioning.o
import com.pelvinex.mobileEnablement.pushProvisioning.p

/**
 * Provisioning listener wrapper that forwards callbacks to a delegate.
 * Subclasses replace the results to simulate test scenarios.
 */
open class ScenarioListener(
    val delegate: o
) : o {

    override fun d(tokenInfo: p) {
        delegate.d(tokenInfo)
    }

    override fun e(tokenId: p, error: VPError) {
        delegate.e(tokenId, error)
    }

    companion object Factory2 {
        /**
         * Creates a listener for the given test scenario.
         *
         * @param option The test scenario, or null when none is set
         * @param listener The actual status listener to delegate to
         * @param target Value passed on to the scenario listeners
         * @return A listener configured for the scenario
         */
        fun create(
            option: h?,
            listener: o,
            target: c?
        ): o {
            if (option != null) {
                StringDecoder.logLine("[TestScenario: $option] is initialized")
            }
            return when (option) {
                h.UpdateTokenStatusSuccessful ->
                    UpdateTokenStatusSuccessScenario(listener, target)

                h.UpdateTokenStatusFailedWithTokenAlreadyExists ->
                    TokenUpdateCallback(listener, target)

                h.UpdateTokenStatusFailedWithInvalidOperationReason ->
                    InvalidOperationListener(listener, target)

                null ->
                        // No test scenario specified, return passthrough listener
                    ScenarioListener(listener)

                else -> {
                    ScenarioListener(listener)
                }
            }
        }
    }
}
