/*
 * Maps a failed call to an ApiError by its status code. A 400 or 403 reply carries the parsed
 * body's error field, and any other code becomes a FATAL_MODAL result. If reading the body throws,
 * the exception is logged and the same FATAL_MODAL result is built instead.
 */
package com.pelvinex.android.vdca.app.modalerror

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging.DebugLog
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder

class ModalErrorMapper : BaseRequestHandler() {
    private val TAG = "d"
    override fun handle(res: CallResult): ApiError {
        val errCode = StringDecoder.extractCode(res) ?: 500
        try {
            val errRes = toErrorResponse(res)
            // Bad request and forbidden responses carry the server's own error message
            if (403 == errCode ||
                    400 == errCode) {
                // No type is passed here, so the result gets whatever type newResult uses by
                // default.
                return newResult(errCode, errorData = errRes.error, callResult = res)
            }
            return newResult(errCode, errorData = errCode.toString(), callResult = res, type = ErrorType.FATAL_MODAL)
        } catch (x: Exception) {
            DebugLog.printDebug(TAG, "$x")
        }
        return newResult(errCode, errorData = errCode.toString(), callResult = res, type = ErrorType.FATAL_MODAL)
    }
}
