/*
 * Carries one subject authentication entry, an auth name and an auth token each with its type, as
 * nullable Gson-mapped fields, and renders itself as JSON through GsonUtils.toJson2.
 */
package com.pelvinex.android.common.rest.model.dms

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.network2.GsonUtils

class SubjectAuth {

    @JvmField
    @SerializedName("auth_name_type")
    var authNameType: String? = null

    @JvmField
    @SerializedName("auth_name")
    var authName: String? = null

    @JvmField
    @SerializedName("auth_token_type")
    var authTokenType: String? = null

    @JvmField
    @SerializedName("auth_token")
    var authToken: String? = null

    override fun toString(): String {
        return GsonUtils.toJson2(this)
    }
}
