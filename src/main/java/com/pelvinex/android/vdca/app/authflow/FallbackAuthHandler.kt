/*
 * Handles a VCVUserStepUpRequest by assembling a RequestBuilder chain and then dispatching the
 * request through it in a single call. The chain always begins with SdkInitializer, added through
 * addOnce, followed by EncryptedPayloadValidator. One more handler is then chosen from the
 * request's step-up type.
 */
package com.pelvinex.android.vdca.app.authflow

import com.pelvinex.android.vdca.app.bridge.DynamicRegistrationRequest as EncryptedPayloadValidator
import com.pelvinex.android.vdca.app.bridge.PayRequestHandler
import com.pelvinex.android.vdca.app.bridge.SdkInitializer
import com.pelvinex.android.vdca.app.bridge.StepUpHandler
import com.pelvinex.android.vdca.app.bridge.StepUpHandler2
import com.pelvinex.android.vdca.app.callback.BundleProcessor
import com.pelvinex.android.vdca.app.callback.RequestBuilder
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.stepup5.StepUpType
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest

class FallbackAuthHandler(private val s: ContextScope) :
    BundleProcessor<VCVUserStepUpRequest> {
    override suspend fun process(request: VCVUserStepUpRequest) {
        val b = RequestBuilder
            .create()
        b.addOnce(SdkInitializer(s))
            .addRequest(EncryptedPayloadValidator(s))

        // OTP, ThreeDS and KBA each add one handler. Any other type leaves only the two common
        // steps, and dispatchAll still runs.
        when (request.stepUpType) {
            StepUpType.OTP -> b.addRequest(StepUpHandler(s))
            StepUpType.ThreeDS -> b.addRequest(PayRequestHandler(s))
            StepUpType.KBA -> b.addRequest(StepUpHandler2())
            else -> {

            }
        }

        b.dispatchAll(request)
    }
}
