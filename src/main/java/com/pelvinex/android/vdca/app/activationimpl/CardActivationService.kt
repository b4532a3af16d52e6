package com.pelvinex.android.vdca.app.activationimpl

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.crypto3.EncryptedDataModel
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.mapper2.SuspendMapper
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivateCardRequest
import com.pelvinex.mobileEnablement.cardActivationRepo.domain.model.service.ActivationCardResponse

/**
 * Sends the encrypted card details to the activation endpoint and decrypts the answer.
 */
class CardActivationService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfig), SuspendMapper<ActivateCardRequest, ActivationCardResponse> {

    override suspend fun execute(request: ActivateCardRequest): ApiResponse<ActivationCardResponse> {
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}$ActivationPath"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val encrypted = RequestFactory.encryptResponse(this, request)
        val deviceId = CryptoClientRegistry.getClient().token
        val apiRequest = RequestFactory.createHttpRequest(this, "POST", path, deviceId = deviceId)
        return when (val response = dataProvider.executeDelete<EncryptedDataModel>(endpoint, apiRequest, encrypted, PayloadType().type)) {
            is ApiResponse.Success -> {
                val client = CryptoClientRegistry.getClient()
                val activation = client.fromJson(response.body.encryptedData, ActivationResponseType().type) as ActivationCardResponse
                ApiResponse.Success(response.statusCode, response.requestType, activation)
            }
            is ApiResponse.Error -> ApiResponse.Error(response.statusCode, response.requestType)
            is ApiResponse.Failure -> ApiResponse.Failure(response.result)
        }
    }

    class PayloadType : TypeToken<EncryptedDataModel>()

    class ActivationResponseType : TypeToken<ActivationCardResponse>()

    companion object {
        const val ActivationPath = "/cardActivation/v2"
    }
}
