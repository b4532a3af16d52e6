/*
 * Turns a failed call into an ApiError of type FATAL_MESSAGE, keyed by the status code read from
 * the call result.
 */
package com.pelvinex.android.vdca.app.messageerror

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder

class MessageErrorMapper : BaseRequestHandler() {
    override fun handle(res: CallResult): ApiError {
        // When no code can be extracted, the code falls back to 500, so the result never lacks a
        // code.
        val errCode = StringDecoder.extractCode(res) ?: 500
        return newResult(errCode, callResult = res, type = ErrorType.FATAL_MESSAGE)
    }
}
