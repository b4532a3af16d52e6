/*
 * Gathers an authorization scheme and its parameters in a Builder, copies both into private fields
 * on build, and prints the object as JSON with the parameters under "params".
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.callback.JsonHelper

class AuthorizationInfo(builder: Builder) {

    class Builder {
        var scheme: String? = null
        var authParams: AuthParams? = null
            private set

        /**
         * Returns this builder for chaining and is the only outside way to set authParams.
         */
        fun setAuthParams(authParams: AuthParams): Builder {
            this.authParams = authParams
            return this
        }

        fun build(): AuthorizationInfo {
            return AuthorizationInfo(this)
        }

    }

    private val scheme: String? = builder.scheme
    @SerializedName("params")
    private val authParams: AuthParams? = builder.authParams

    override fun toString(): String {
        return JsonHelper.toJson(this)
    }
}
