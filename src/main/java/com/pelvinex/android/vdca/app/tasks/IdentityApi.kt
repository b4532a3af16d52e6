package com.pelvinex.android.vdca.app.tasks

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * Sends the forgotten-username request (email, phone or card digits) to the app's identities endpoint
 *
 * Extends [RequestHeaders]
 * Implements [TaskProcessor]
 */
class IdentityApi(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration), TaskProcessor {

    override suspend fun run(forgotUsernameRequest: ForgotUsernameRequest): ApiResponse<Unit> = sendRequest(forgotUsernameRequest)

    /** Posts [request], encrypted with the configured crypto client, to `apps/{appId}/identities/v2`. */
    suspend fun sendRequest(request: ForgotUsernameRequest): ApiResponse<Unit> {
        val path = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/identities/v2"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val content = RequestFactory.encryptResponse(this, request)
        return dataProvider.executePost(endpoint, RequestFactory.createHttpRequest(this, "POST", path), content,
                object : TypeToken<Unit>() {}.type)
    }
}
