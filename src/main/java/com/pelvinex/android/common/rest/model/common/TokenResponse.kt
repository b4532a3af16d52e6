/*
 * Gson model of an access token response: the token, its lifetime and type, a subject id,
 * subjects, auth status strings and auth data. accessToken, subjectId and authData are lateinit,
 * so reading one that the JSON lacked throws UninitializedPropertyAccessException. expiresIn
 * defaults to 0 and has a private setter, so outside this class only Gson fills it.
 */
package com.pelvinex.android.common.rest.model.common

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils
import java.io.Serializable

/**
 * Represents authorization (access) token response.
 */
class TokenResponse :Serializable
{
    /**
     * Access token string.
     */
    @SerializedName("access_token")
    lateinit var accessToken: String


    @SerializedName("expires_in")
    var expiresIn: Long = 0
        private set


    /**
     * Authorization token type.
     */
    @SerializedName("token_type")
    var tokenType: String? = null

    @SerializedName("subject_id")
    lateinit var subjectId: String

    @SerializedName("subjects")
    var subjects: Array<SubjectInfo> = emptyArray()

    @SerializedName("subject_auth_status")
    var subjectAuthStatus: Array<String> = emptyArray()


    @SerializedName("auth_data")
    lateinit var authData: AuthData

    override fun toString(): String = GsonUtils.toJson2(this)
}
