/*
 * Sends a device enrollment request to the subject endpoint and returns the parsed enrollment
 * response. loadSubject builds the URL from the environment configuration, serializes the request
 * to JSON as the body, and sends it with the inherited default headers through the inherited data
 * provider's executeDelete. WebContentHost supplies the response type.
 */
package com.pelvinex.android.vdca.app.auth2

import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.callback.StringDecoder
import com.pelvinex.android.vdca.app.crypto3.DeviceEnrollRequest
import com.pelvinex.android.vdca.app.crypto3.DeviceEnrollResponse
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration

/**
 * Sends a subject to the `/oauth2/lcm/subject` endpoint.
 */
class KeyLoader(
        environmentConfig: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {

    public suspend fun loadSubject(subject: DeviceEnrollRequest): ApiResponse<DeviceEnrollResponse> {
        // Concatenation turns apiAuthPath into text, so a null auth path becomes the text null
        // here rather than failing.
        val subjectPath = "" + environmentConfig.apiAuthPath + "/oauth2/lcm/subject"
        val path: Array<String?> = arrayOf(environmentConfig.baseUrl,
                environmentConfig.contextPath,
                subjectPath)

        // Base URL, context path and subject path are passed as varargs to decodeStrings, which
        // yields the endpoint; the array type allows null entries.
        val endpoint = StringDecoder.decodeStrings(*path)
        val service = dataProvider
        val request = defaultHeaders
        val content = Content2(JsonHelper.toJson(subject))

        // WebContentHost provides the DeviceEnrollResponse type so the response body is parsed
        // into that class.
        return service.executeDelete(endpoint, request, content, WebContentHost().type)
    }
}
