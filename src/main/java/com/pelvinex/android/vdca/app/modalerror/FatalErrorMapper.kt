/*
 * Maps a failed call to a FATAL_MODAL ApiError whose code comes from the call result, or 500 when
 * none is found.
 */
package com.pelvinex.android.vdca.app.modalerror

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder

class FatalErrorMapper : BaseRequestHandler() {
    override fun handle(res: CallResult): ApiError {
        val errCode = StringDecoder.extractCode(res) ?: 500
        // The code is also passed as text in errorData, so a call with no readable code carries
        // "500" there.
        return newResult(errCode, errorData = errCode.toString(), callResult = res,
                type = ErrorType.FATAL_MODAL)
    }
}
