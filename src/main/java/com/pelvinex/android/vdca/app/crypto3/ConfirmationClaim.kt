package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.callback.JsonHelper

/** The "cnf" claim of a signed request: who signs it and with which kind of token (access or refresh). */
class ConfirmationClaim private constructor(builder: Builder) {

    enum class TokenKind { A, R }

    @SerializedName("kid")
    private val keyId: String? = builder.keyId

    @SerializedName("token_kind")
    private val tokenKind: String? = builder.tokenKind

    @SerializedName("token")
    private val token: String? = builder.token

    override fun toString(): String {
        return JsonHelper.toJson(this)
    }

    class Builder(val keyId: String?, val tokenKind: String?, val token: String?) {
        fun build(): ConfirmationClaim = ConfirmationClaim(this)
    }
}
