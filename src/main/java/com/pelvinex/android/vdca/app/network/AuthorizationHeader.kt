/*
 * Holds an authorization scheme and its parameters, copied once from a mutable builder, and
 * toString renders the instance as JSON through GsonUtils, with the parameters field named params
 * by its Gson annotation.
 */
package com.pelvinex.android.vdca.app.network

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.crypto3.AuthParams as QueryParams

import com.pelvinex.android.vdca.app.network2.GsonUtils

class AuthorizationHeader(authorization: AuthorizationBuilder) {
    private val scheme: String?
    @SerializedName("params")
    private val authParams: QueryParams?

    init {
        scheme = authorization.scheme
        authParams = authorization.authParams
    }

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }

    class AuthorizationBuilder {
        var scheme: String? = null
        /**
         * This can be set only through setAuthParams, which returns the builder so calls can be
         * chained before build.
         */
        var authParams: QueryParams? = null
            private set

        fun setAuthParams(authParams: QueryParams): AuthorizationBuilder {
            this.authParams = authParams
            return this
        }

        fun build(): AuthorizationHeader {
            return AuthorizationHeader(this)
        }
    }
}
