/*
 * Models a call's outcome: Success carries status, request type and decoded body, Error drops the
 * body, and Failure wraps a CallResult.
 */
package com.pelvinex.android.vdca.app.logging3

sealed class ApiResponse<T> {
    companion object {

    }

    class Success<T>(
        val statusCode: Int,
        val requestType: ApiRequest,
        val body: T
    ) : ApiResponse<T>()

    class Error<T>(
        val statusCode: Int,
        val requestType: ApiRequest
    ) : ApiResponse<T>()

    class Failure<T>(val result: CallResult) : ApiResponse<T>()
}
