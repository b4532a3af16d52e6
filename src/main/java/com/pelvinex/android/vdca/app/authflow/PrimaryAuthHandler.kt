/*
 * Handles a VCVStepUpRequest by choosing a single handler from its step-up type, adding it through
 * addOnce to a fresh RequestBuilder and dispatching the request. Unlike FallbackAuthHandler, it
 * adds no SdkInitializer or EncryptedPayloadValidator step.
 */
package com.pelvinex.android.vdca.app.authflow

import com.pelvinex.android.vdca.app.bridge.PayRequestHandler
import com.pelvinex.android.vdca.app.bridge.StepUpHandler
import com.pelvinex.android.vdca.app.bridge.StepUpHandler2
import com.pelvinex.android.vdca.app.callback.BundleProcessor
import com.pelvinex.android.vdca.app.callback.RequestBuilder
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.stepup5.StepUpType
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpRequest

class PrimaryAuthHandler(private val repository: ContextScope) : BundleProcessor<VCVStepUpRequest> {
    override suspend fun process(request: VCVStepUpRequest) {
        val b = RequestBuilder
                .create()

        // For any type other than OTP, ThreeDS or KBA, the builder is still empty when dispatchAll
        // runs.
        when (request.stepUpType) {
            StepUpType.OTP -> b.addOnce(StepUpHandler(repository))
            StepUpType.ThreeDS -> b.addOnce(PayRequestHandler(repository))
            StepUpType.KBA -> b.addOnce(StepUpHandler2())
            else -> {

            }
        }

        b.dispatchAll(request)
    }
}
