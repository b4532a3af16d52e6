/*
 * Maps a failed call to an ApiError, letting resolveHandler pick the ErrorType from the backend
 * reason for 409 and 403. Other statuses with a readable body keep the reason as errorData but
 * become a fatal modal. An unreadable body yields a fatal modal with the status code, and a
 * missing status counts as 500.
 */
package com.pelvinex.android.vdca.app.errors.status

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

class ForbiddenErrorHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR

        return try {
            val errorResponse = callResult.toErrorResponse()
            // For example, 500 with a readable body gives a fatal modal whose errorData is the
            // reason, not "500".
            when {
                // if 409 or 403, handle according to backend reason, else as default server error
                (HttpURLConnection.HTTP_CONFLICT == code || HttpURLConnection.HTTP_FORBIDDEN == code) ->
                    newResult(code, errorData=errorResponse.reason, callResult=callResult,
                        type=resolveHandler(errorResponse.reason))
                else -> newResult(code, errorData=errorResponse.reason, callResult=callResult,
                    type=ErrorType.FATAL_MODAL)
            }
        } catch (e: Exception) {
            // default scenario handling
            LogUtil.printDebug(TAG, e.toString())
            newResult(code, errorData=code.toString(), callResult=callResult, type=ErrorType.FATAL_MODAL)
        }
    }

    companion object {
        private const val TAG = "a"
    }
}
