package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeyDescriptor(
    @JvmField
    @SerializedName("key_fun")
    val keyFun: String,

    @JvmField
    @SerializedName("kid_knd")
    val kidKnd: String? = null,

    @SerializedName("jwk")
    val jwk: Jwk
) : Serializable
