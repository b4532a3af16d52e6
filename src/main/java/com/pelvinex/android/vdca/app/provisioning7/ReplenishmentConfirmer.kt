package com.pelvinex.android.vdca.app.provisioning7

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.mobileEnablement.payinstorerepo.model.ReplenishAckRequest

/**
 * Sends the replenishment acknowledgement of a provisioned token.
 */
class ReplenishmentConfirmer : RequestHeaders(SdkConfig.client, SdkConfig.session) {

    suspend fun confirmReplenishment(vProvisionedTokenId: String, replenishAckRequest: ReplenishAckRequest): ApiResponse<Unit> {
        val urlPath = "${environmentConfig.basePath()}/provisionedTokens/$vProvisionedTokenId/confirmReplenishment"
        return dataProvider.executePost(
            Endpoint(environmentConfig.baseUrl() + urlPath),
            RequestFactory.createHttpRequest(this, "POST", urlPath, clientId = CryptoClientRegistry.clientId),
            Content2(JsonHelper.toJson(replenishAckRequest)),
            object : TypeToken<Unit>() {}.type
        )
    }
}
