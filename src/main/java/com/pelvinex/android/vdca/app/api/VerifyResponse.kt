package com.pelvinex.android.vdca.app.api

import com.google.gson.annotations.SerializedName

/** Answer to a verified code: the token that continues the flow. */
class VerifyResponse(@SerializedName("token") private val token: String?) {
    fun token(): String? = token
}
