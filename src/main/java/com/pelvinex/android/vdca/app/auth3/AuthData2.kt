package com.pelvinex.android.vdca.app.auth3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AuthData2(
    @SerializedName("tenancy") private val tenancy: AuthType?
) : Serializable {

    fun getTenancy(): AuthType? {
        return tenancy
    }
}
