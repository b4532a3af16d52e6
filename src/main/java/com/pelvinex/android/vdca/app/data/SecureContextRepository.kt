package com.pelvinex.android.vdca.app.data

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.tasks.SecureContext
import com.pelvinex.android.vdca.app.tasks.SimJwsRequest
import com.pelvinex.android.vdca.app.tasks.TaskLoader

/**
 * Fetches the secure business context that a SIM sign-in request is signed with
 *
 * Extends [RequestHeaders]
 * Implements [TaskLoader]
 */
class SecureContextRepository(
        environmentConfiguration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfiguration, httpConfiguration), TaskLoader {

    override suspend fun load(simJwsRequest: SimJwsRequest): ApiResponse<SecureContext> = fetchContext(simJwsRequest)

    /** Posts [request], encrypted with the configured crypto client, to `apps/{appId}/client/secureBusinessContext`. */
    suspend fun fetchContext(request: SimJwsRequest): ApiResponse<SecureContext> {
        val path = "/" + environmentConfig.apiProductPath + "/apps/" + environmentConfig.externalAppId + "/client/secureBusinessContext"
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val content = RequestFactory.encryptResponse(this, request)
        return dataProvider.executePost(endpoint, RequestFactory.createHttpRequest(this, "POST", path), content,
                object : TypeToken<SecureContext>() {}.type)
    }
}
