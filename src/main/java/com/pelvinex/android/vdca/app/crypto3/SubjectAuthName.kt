package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubjectAuthName(
    @JvmField
    @SerializedName("auth_name")
    var authName: String? = null,
    @JvmField
    @SerializedName("auth_name_type")
    var authNameType: String? = null
) : Serializable
