package com.pelvinex.android.vdca.app.integrity

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.attestation.GetNonceRequest
import com.pelvinex.android.vdca.app.attestation.GetNonceResponse
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/** Requests the nonce that a Play Integrity token is bound to. */
class GoogleIntegrityRepository(environmentConfiguration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration) :
    RequestHeaders(environmentConfiguration, httpConfiguration) {

    class NonceTypeToken : TypeToken<GetNonceResponse>()

    suspend fun requestPayload(request: GetNonceRequest): ApiResponse<GetNonceResponse> =
        dataProvider.executePost(
            endpoint = Endpoint(environmentConfig.baseUrl),
            request = defaultHeaders,
            body = Content2(JsonHelper.toJson(request)),
            type = NonceTypeToken().type,
        )
}
