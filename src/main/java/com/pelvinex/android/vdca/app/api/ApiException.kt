package com.pelvinex.android.vdca.app.api

/** A failed API call and the [ApiError] that says why. */
class ApiException(private val apiError: ApiError?) : Exception(apiError?.body()) {
    fun apiError(): ApiError? = apiError
}
