/*
 * Turns a call result into an ApiError. StringDecoder supplies the numeric status, which becomes
 * both the code and the message text, and a fixed status table picks the error type.
 */
package com.pelvinex.android.vdca.app.instruments

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder

/**
 * Maps http error codes to [ApiError]
 */
class ErrorMessageMapper : BaseRequestHandler() {
    override fun handle(result: CallResult): ApiError {
        // When no code can be extracted, 500 is assumed, which maps to FATAL_MESSAGE. The message
        // is only the code as text, for example "404".
        val validateIntCode = StringDecoder.extractCode(result) ?: 500
        val message = validateIntCode.toString()

        return newResult(validateIntCode, errorData = message, callResult = result, type = statusMap[validateIntCode] ?: ErrorType.FATAL_MODAL)
    }

    companion object {
        /**
         * Only 400, 404, 409 and 500 are listed. Any other code, such as 403, falls back to
         * FATAL_MODAL in handle.
         */
        private val statusMap: MutableMap<Int, ErrorType> = HashMap()

        init {
            statusMap[400] = ErrorType.FATAL_MODAL
            statusMap[404] = ErrorType.FATAL_MODAL
            statusMap[409] = ErrorType.FATAL_MESSAGE
            statusMap[500] = ErrorType.FATAL_MESSAGE
        }
    }
}
