/*
 * Validates an OTP through ValidateOtpApi, built from SdkConfig's client and session, and maps the
 * response to a nullable CallResult. A missing request id or OTP request returns Cancelled without
 * a network call. Success gives null, Failure passes its own result through, and Error is wrapped
 * as CallResult.Error.
 */
package com.pelvinex.android.vdca.app.provisioning8

import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.provisioning7.ValidateOtpApi
import com.pelvinex.mobileEnablement.payinstorerepo.model.OTPRequest

class OtpRequester {

    @Suppress("NestedBlockDepth")
    suspend fun sendOtp(requestId: String?, otpRequest: OTPRequest?): CallResult? {
        var result: CallResult? = null
        if (requestId == null || otpRequest == null) {
            return CallResult.Cancelled()
        }
        val apiResponse = ValidateOtpApi(SdkConfig.client, SdkConfig.session).validateOtp(
            requestId,
            otpRequest
        )
        when (apiResponse) {
            is ApiResponse.Success -> {
                // A successful response carries no call result
                apiResponse.requestType
                apiResponse.statusCode
                apiResponse.body
            }
            is ApiResponse.Failure -> {
                result = apiResponse.result
            }
            is ApiResponse.Error -> {
                result = CallResult.Error(apiResponse.statusCode, apiResponse.requestType, null)
            }
        }
        // A null return is what signals success, so callers must treat null as success rather than
        // as an error.
        return result
    }
}
