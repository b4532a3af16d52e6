package com.pelvinex.android.vdca.app.crypto6

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult

/** The body of a successful response; any other response is thrown as an [ApiException2]. */
fun <T> ApiResponse<T>.getOrThrow(): T = when (this) {
    is ApiResponse.Success -> body
    is ApiResponse.Error -> throw ApiException2(CallResult.Error(statusCode, requestType, null))
    is ApiResponse.Failure -> throw ApiException2(result)
}

/** Unwraps responses for callers that only go on when a call succeeded; the names run the same check. */
object ResponseHandler {

    @JvmStatic
    fun <T> unwrap(response: ApiResponse<T>): T = response.getOrThrow()

    @JvmStatic
    fun <T> handle(response: ApiResponse<T>): T = unwrap(response)

    @JvmStatic
    fun <T> requireData(response: ApiResponse<T>): T = unwrap(response)

    @JvmStatic
    fun <T> requireResult(response: ApiResponse<T>): T = unwrap(response)
}
