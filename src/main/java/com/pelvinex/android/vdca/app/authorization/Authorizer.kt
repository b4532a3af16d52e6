package com.pelvinex.android.vdca.app.authorization

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.model.InitializationData

/** Calls the authorization API with the device event of a starting session; the answer holds the initialization data. */
class Authorizer(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration) {

    class InitializationDataTypeToken : TypeToken<InitializationData>()

    suspend fun authorize(event: EventData2): ApiResponse<InitializationData> {
        // The event's own fields go first; its parameters may add to them
        val body = LinkedHashMap<String, Any?>()
        body["id"] = event.id
        body["type"] = event.type
        body["source"] = event.source
        event.parameters?.let { body.putAll(it) }
        return dataProvider.executePost(
            endpoint = Endpoint(environmentConfig.baseUrl + environmentConfig.apiAuthPath),
            request = defaultHeaders,
            body = Content2(JsonHelper.toJson(body)),
            type = InitializationDataTypeToken().type,
        )
    }
}
