/*
 * Gson model whose properties serialize under snake_case keys, covering client, app, session, user
 * and password fields for a SIM JWS request. Its toString masks the shared secret and the password
 * and prints every other field.
 */
package com.pelvinex.android.vdca.app.tasks

import com.google.gson.annotations.SerializedName

/**
 * Model class for the data contained within a SIM JWS request
 */
data class SimJwsRequest(
        @SerializedName("client_id") var clientId: String? = null,
        @SerializedName("app_id") var appId: String? = null,
        @SerializedName("dfp_session_id") var dfpSessionId: String? = null,
        @SerializedName("shared_secret") var sharedSecret: String? = null,
        @SerializedName("operation_type") var operationType: String? = null,
        @SerializedName("user_name") var userName: String? = null,
        @SerializedName("user_id") var userId: String? = null,
        @SerializedName("user_guid") var userGuid: String? = null,
        @SerializedName("password") var password: String? = null) {

    /**
     * Replaces the data class's generated toString, which would print every property; sharedSecret
     * and password always appear as ****, while userName, userId and the other fields are shown in
     * full.
     */
    override fun toString(): String {
        return "SimJwsRequest(" +
                "clientID=$clientId, " +
                "appId=$appId" +
                "$dfpSessionId, " +
                "sharedSecret=****, " +
                "operationType=$operationType, " +
                "username=$userName, " +
                "userID=$userId, " +
                "userGUID=$userGuid, " +
                "password=****)"
    }
}
