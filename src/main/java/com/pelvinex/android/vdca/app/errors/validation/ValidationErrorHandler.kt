/*
 * Only 422 reaches resolveHandler with the backend reason; a missing status counts as 500.
 */
package com.pelvinex.android.vdca.app.errors.validation

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

/**
 * Handles a 422 according to the backend reason; any other status is shown as a fatal modal.
 */
class ValidationErrorHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR

        // This is outside any try, so a failure to read the body propagates from handle.
        val errorResponse = callResult.toErrorResponse()
        // The subject is the constant 422 and the branch is code, so this tests 422 == code. The
        // else path passes no errorData.
        return when (422) {
            code -> newResult(code, errorData=errorResponse.reason, callResult=callResult,
                    type=resolveHandler(errorResponse.reason))
            else -> newResult(code, callResult=callResult, type=ErrorType.FATAL_MODAL)
        }
    }
}
