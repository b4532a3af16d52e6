/*
 * A mutable pair of optional token and token-type strings that Gson maps through the JSON keys
 * auth_token and auth_token_type, with value equality over both fields.
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName

public class SubjectAuthToken : java.io.Serializable {

    /**
     * authentication token
     */
    @JvmField
    @SerializedName("auth_token")
    var authToken: String? = null

    /**
     * authentication token type
     */
    @JvmField
    @SerializedName("auth_token_type")
    var authTokenType: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubjectAuthToken) return false

        if (authToken != other.authToken) return false
        if (authTokenType != other.authTokenType) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes to 0, consistent with equals treating two nulls as equal.
        var result = (authToken?.hashCode() ?: 0)
        result = 31 * result + (authTokenType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The token value is printed in full.
        return "SubjectAuthToken(authToken=$authToken, authTokenType=$authTokenType)"
    }
}
