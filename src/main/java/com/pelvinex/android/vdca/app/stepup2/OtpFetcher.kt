package com.pelvinex.android.vdca.app.stepup2

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpGenerationRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpValidationRequest

/**
 * Sends the card-owner one-time code requests of the step-up flow: [generateOtp] asks the server to send a code
 * to a contact, [validateOtp] checks the code the user entered. Bodies are encrypted like in [StepUpFetcher].
 */
class OtpFetcher(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(
    environmentConfiguration,
    httpConfiguration
) {
    suspend fun generateOtp(request: OtpGenerationRequest): ApiResponse<Unit> = post(request)

    suspend fun validateOtp(request: OtpValidationRequest): ApiResponse<Unit> = post(request)

    private suspend fun post(request: Any): ApiResponse<Unit> {
        val path = environmentConfig.apiProductPath + environmentConfig.externalAppId
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val httpRequest = RequestFactory.createHttpRequest(this, METHOD_POST, path)
        val requestBody = RequestFactory.encryptResponse(this, request)
        val response = dataProvider.executePost<EncryptedDataModel>(
            endpoint, httpRequest, requestBody, StepUpFetcher.ResponseTypeToken().type
        )
        return when (response) {
            is ApiResponse.Success -> ApiResponse.Success(response.statusCode, response.requestType, Unit)
            is ApiResponse.Error -> ApiResponse.Error(response.statusCode, response.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(response.result)
        }
    }

    private companion object {
        const val METHOD_POST = "POST"
    }
}
