/*
 * Sends the string held in a Bundle to a payload validation service for the step's user and PAN
 * GUIDs, then writes the returned encrypted payload and prefix back into that same Bundle. handle
 * casts the generic model to VCVUserStepUpRequest and passes it to validatePayload. Service
 * failures and errors go to the step's callback instead of being thrown, and the Bundle is
 * returned in every case.
 */
package com.pelvinex.android.vdca.app.bridge

import android.os.Bundle
import com.pelvinex.android.vdca.app.authflow.BundleStringStore
import com.pelvinex.android.vdca.app.callback.BundleHandler
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.errormap2.ErrorMapper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.payload2.PayloadGateway
import com.pelvinex.android.vdca.app.payload2.SdkPayloadRepository
import com.pelvinex.android.vdca.app.payload2.ValidatorType
import com.pelvinex.android.vdca.app.stepup5.ErrorCode
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import com.pelvinex.mobileEnablement.visaCovStepUpService.model.EncryptedPayloadRequest
import com.pelvinex.mobileEnablement.visaCovStepUpService.model.EncryptedPayloadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The scope is used only to post failure callbacks onto the main dispatcher.
 */
internal class DynamicRegistrationRequest(private val scope: ContextScope) :
    BundleHandler<ModelContainer<ModelMarker>> {

    /**
     * The model must be a VCVUserStepUpRequest, or the cast throws ClassCastException.
     */
    override suspend fun handle(type: ModelContainer<ModelMarker>, payload: Bundle): Bundle {
        return validatePayload(type as VCVUserStepUpRequest, payload)
    }

    /**
     * Returns the same Bundle instance it receives, changed only when the service call succeeds.
     */
    suspend fun validatePayload(step: VCVUserStepUpRequest, payload: Bundle): Bundle {

        // Ensure we have a payload
        val bundleString: String = BundleStringStore.getBundleString(payload) ?: return payload

        // Grab user guid and userPanGuid from step
        val userPanGuid = step.panGuid
        val userGuid = step.userGuid

        // Wrap the payload for validation
        val encryptedPayloadRequest = EncryptedPayloadRequest(bundleString)

        // Get repo
        val repository = PayloadGateway.create(ValidatorType.VALIDATE_PAYLOAD) as SdkPayloadRepository

        // Validate the payload with the service
        when (val response = repository.fetchSdkPayload(userGuid, userPanGuid, encryptedPayloadRequest)) {
            // Success
            is ApiResponse.Success -> {
                // On success, the stored string in the caller's Bundle is replaced with the
                // service's encrypted payload.
                val sdkPayloadResponse: EncryptedPayloadResponse = response.body

                // Store the encrypted payload from the response in the bundle
                BundleStringStore.writeBundleString(payload, sdkPayloadResponse.encPayLoad)

                // Store the prefix from the response in the bundle
                BundleStringStore.putBundleStringDefault(payload, sdkPayloadResponse.prefix)
            }

            // Failure
            is ApiResponse.Failure -> {
                // The Failure callback is launched on Main, so validatePayload can return before
                // the callback runs; the error carries response.result.
                scope.launch(Dispatchers.Main) {
                    step.callback.dispatch(
                        ErrorMapper.buildError(ErrorCode.APIError, response.result)
                    )
                }
            }

            // Error
            is ApiResponse.Error -> {
                // Unlike Failure, Error dispatches right away on the current coroutine's
                // dispatcher and carries no result detail.
                step.callback.dispatch(
                    ErrorMapper.buildError(ErrorCode.APIError)
                )
            }
        }

        // After Failure or Error the Bundle still holds its original, unvalidated string.
        return payload
    }
}
