/*
 * Maps a failed call to an ApiError: 400 and 409 take the backend reason and resolveHandler's
 * ErrorType, and every other status becomes a fatal modal carrying the status code. A missing
 * status counts as 500.
 */
package com.pelvinex.android.vdca.app.errors.status

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

class BadRequestErrorHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR

        // This is read outside any try, so an exception here leaves handle to the caller.
        val errorResponse = callResult.toErrorResponse()
        return when (code) {
            HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_CONFLICT ->
                newResult(code, errorData=errorResponse.reason, callResult=callResult,
                    type=resolveHandler(errorResponse.reason))
            else -> newResult(code, errorData=code.toString(), callResult=callResult, type=ErrorType.FATAL_MODAL)
        }
    }
}
