/*
 * Sends a validation string to the environment's resources/validation endpoint and returns an
 * ApiResponse with no payload. The body is plain JSON from JsonHelper wrapped in Content2 and sent
 * with the inherited defaultHeaders.
 */
package com.pelvinex.android.vdca.app.addcard2

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.card.VerifyCardRequest2
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

class ResourceValidationRequest(
    environmentConfig: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : RequestHeaders(environmentConfig, httpConfiguration) {

    /**
     * The Unit type token tells dataProvider.execute that no response payload is parsed.
     */
    class ResourceValidationTypeToken : TypeToken<Unit>()

    suspend fun validateResource(
        validationString: String?,
    ): ApiResponse<Unit> {
        val request = VerifyCardRequest2(validationString = validationString)
        /**
         * Example: apiProductPath p and externalAppId a give /p/apps/a/resources/validation; no
         * user id appears in the path.
         */
        val urlExtension =
            "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/resources/validation"
        val endpoint = Endpoint("${environmentConfig.baseUrl}${urlExtension}")

        /**
         * A null validationString is still sent, as whatever JsonHelper produces for the null
         * field.
         */
        return dataProvider.execute(
            endpoint = endpoint,
            request = defaultHeaders,
            body = Content2(JsonHelper.toJson(request)),
            type = ResourceValidationTypeToken().type,
        )
    }
}
