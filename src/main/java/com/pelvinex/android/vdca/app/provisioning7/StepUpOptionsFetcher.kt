package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVRequest
import com.pelvinex.mobileEnablement.payinstorerepo.model.IDVResponse

/**
 * Asks for the one-time code of the chosen step-up option of a provisioned token.
 */
class StepUpOptionsFetcher(client: EnvironmentConfiguration, session: HttpConfiguration) :
    RequestHeaders(client, session) {

    private class IdvResponseType : TypeToken<IDVResponse?>()

    suspend fun fetchStepUpOptions(tokenId: String, idvRequest: IDVRequest): ApiResponse<IDVResponse?> {
        val urlString = environmentConfig.externalAppId + "/provisionedTokens/" + tokenId + "/stepUpOptions/method"
        val apiRequest = RequestFactory.createHttpRequest(
            this,
            "POST",
            urlString,
            accessToken = CryptoClientRegistry.clientId
        )
        return dataProvider.execute(
            Endpoint(environmentConfig.baseUrl + urlString),
            apiRequest,
            Content2(JsonHelper.toJson(idvRequest)),
            IdvResponseType().type
        )
    }
}
