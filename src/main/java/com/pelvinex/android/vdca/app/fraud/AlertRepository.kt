/*
 * A process-wide singleton caches validate payload responses in a map keyed by string and holds
 * the session's access token. setSession configures AlertConfig from the session host and copies
 * its token, so getAccessToken returns the empty string until setSession has run.
 */
package com.pelvinex.android.vdca.app.fraud

import com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.fraudalert.AlertConfig

/**
 * Stores responses from validate payload calls.
 */
public object AlertRepository {
    private var responses: java.util.HashMap<kotlin.String, com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse> = java.util.HashMap<kotlin.String, com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse>()

    private var accessToken: kotlin.String = ""

    public fun setSession(sessionHost: com.pelvinex.android.vdca.app.sdk.SessionHost) {
        com.pelvinex.android.vdca.app.fraudalert.AlertConfig.configure(sessionHost.connectOrDefault(), sessionHost.getSessionManager())
        accessToken = sessionHost.getAccessToken()
    }
    /**
     * Returns null when nothing has been stored under this key.
     */
    public fun getResponse(key: kotlin.String): com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse? {
        return responses.get(key)
    }

    /**
     * The response is logged before it is stored, and storing under an existing key replaces the
     * earlier response.
     */
    public fun putResponse(key: kotlin.String, response: com.pelvinex.android.vdca.app.checkout.ValidatePayloadResponse) {
        com.pelvinex.android.vdca.app.logging3.HttpLogger.log("ComponentManager validate payload response : ${response}")
        responses.put(key, response)
    }

    /**
     * The token is the one read at the most recent setSession call.
     */
    public final fun getAccessToken(): kotlin.String {
        return accessToken
    }


}
