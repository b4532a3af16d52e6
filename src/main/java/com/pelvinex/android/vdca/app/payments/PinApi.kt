package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.db.EditPinRequestModel
import com.pelvinex.android.vdca.app.keys2.buildHttpRequest
import com.pelvinex.android.vdca.app.keys2.encryptResponse
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/** Changes the PIN of a user of the configured app from [currentPin] to [newPin]. */
class PinApi(
    environmentConfiguration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun updatePin(userId: String, currentPin: String, newPin: String): ApiResponse<Unit> {
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/users/$userId/pin"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        val body = encryptResponse(this, EditPinRequestModel(currentPin, newPin))
        return dataProvider.executePut(endpoint, buildHttpRequest("PUT", path), body, object : TypeToken<Unit>() {}.type)
    }
}
