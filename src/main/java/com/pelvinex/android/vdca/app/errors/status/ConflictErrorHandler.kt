/*
 * Maps a failed call to an ApiError, letting resolveHandler pick the ErrorType from the backend
 * reason only for 409. Any other status with a readable body keeps that reason but is shown as a
 * fatal modal. When the body cannot be read, the status code becomes the message of a fatal modal,
 * and a missing status counts as 500.
 */
package com.pelvinex.android.vdca.app.errors.status

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

class ConflictErrorHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR

        return try {
            val errorResponse = callResult.toErrorResponse()
            // Unlike the catch path, non-409 statuses here pass the reason, not the code, as
            // errorData.
            when {
                // if 409, handle according to backend reason, else as default server error
                HttpURLConnection.HTTP_CONFLICT == code ->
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
        private const val TAG = "e"
    }
}
