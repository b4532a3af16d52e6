package com.pelvinex.android.vdca.app.provisioning8

import com.google.gson.reflect.TypeToken
import com.pelvinex.android.vdca.app.cache3.CardStore
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.callback.JsonHelper
import com.pelvinex.android.vdca.app.callback.RequestHeaders
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys2.RequestFactory
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.Content2
import com.pelvinex.android.vdca.app.logging3.Endpoint
import com.pelvinex.cbp.external.enp.ProvisionAckRequest

/**
 * Confirms a newly provisioned token to the server with the payment SDK's acknowledgement; once
 * accepted, the card carries the token.
 */
class ProvisionHandler : RequestHeaders(SdkConfig.client, SdkConfig.session) {

    suspend fun submitProvisionAck(panGuid: String, vProvisionedTokenId: String, provisionAck: ProvisionAckRequest): Boolean {
        val urlPath = "${environmentConfig.basePath()}/provisionedTokens/$vProvisionedTokenId/confirmProvisioning"
        val response = dataProvider.executePost<Unit>(
            Endpoint(environmentConfig.baseUrl() + urlPath),
            RequestFactory.createHttpRequest(this, "POST", urlPath, clientId = CryptoClientRegistry.clientId),
            Content2(JsonHelper.toJson(provisionAck)),
            object : TypeToken<Unit>() {}.type
        )
        if (response !is ApiResponse.Success) {
            return false
        }
        CardStore.getCard(panGuid)?.setVProvisionedTokenID(vProvisionedTokenId)
        return true
    }
}
