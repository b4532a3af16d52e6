package com.pelvinex.android.vdca.app.api

import com.google.gson.annotations.SerializedName

/** Error body of a failed call: the server's error [code] and its message. */
class ErrorBody(
    @SerializedName("code") private val code: String?,
    @SerializedName("message") private val message: String?
) {
    fun code(): String? = code

    fun message(): String? = message
}
