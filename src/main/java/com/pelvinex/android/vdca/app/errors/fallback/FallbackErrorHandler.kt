/*
 * Turns a failed call into an ApiError, carrying the backend reason when the error body can be
 * read and otherwise the status code as a fatal modal. The status comes from
 * StringDecoder.extractCode, and results are built through newResult.
 */
package com.pelvinex.android.vdca.app.errors.fallback

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

class FallbackErrorHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        // A missing status falls back to 500, so code is never null below.
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR
        return try {
            val errorResponse = callResult.toErrorResponse()
            newResult(code, errorData=errorResponse.reason, callResult=callResult)

        } catch (e: Exception) {
            LogUtil.printDebug(TAG, e.toString())
            // otherwise show the status code as a fatal modal
            newResult(code, errorData=code.toString(), callResult=callResult, type=ErrorType.FATAL_MODAL)
        }
    }

    companion object {
        private const val TAG = "b"
    }
}
