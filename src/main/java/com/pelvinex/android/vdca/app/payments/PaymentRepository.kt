package com.pelvinex.android.vdca.app.payments

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.contact2.UserWrapper
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/** Updates the profile of a user of the configured app. */
class PaymentRepository(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration) {

    suspend fun updateProfile(userId: String, profileData: UserWrapper): ApiResponse<Unit> {
        val path = "/" + environmentConfig.apiProductPath +
                "/apps/" + environmentConfig.externalAppId +
                "/users/" + userId
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val body = RequestFactory.encryptResponse(this, profileData)
        val request = RequestFactory.createHttpRequest(this, "PUT", path)
        return dataProvider.executePut(endpoint, request, body, object : TypeToken<Unit>() {}.type)
    }
}
