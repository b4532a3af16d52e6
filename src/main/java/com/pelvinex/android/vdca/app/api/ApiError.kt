package com.pelvinex.android.vdca.app.api

/** Why an API call failed. */
sealed class ApiError {

    open fun body(): String? = null

    /** The server answered with error status [code]; [body] is the raw error body. */
    class Response(private val code: Int, private val body: String?) : ApiError() {
        fun code(): Int = code

        override fun body(): String? = body
    }

    /** No response arrived. */
    class Network(private val cause: Throwable) : ApiError() {
        fun cause(): Throwable = cause
    }
}
