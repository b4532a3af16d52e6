package com.pelvinex.android.vdca.app.activityerror

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.errors2.ErrorType
import com.pelvinex.android.vdca.app.errors2.RemoteErrorHelper
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import com.pelvinex.android.vdca.app.model.ErrorResponse

class ActivityErrorMapper(@JvmField val finishActivityOnError: Boolean = false) : BaseRequestHandler() {

    override fun handle(res: CallResult): ApiError {
        // The message for the error's reason.
        val reasonMessage = RemoteErrorHelper.decodeString(ErrorResponse.parseError(res).reason)
        val errCode = StringDecoder.extractCode(res) ?: 500
        // Without a reason message, the message is looked up for the code, 500 when none is found.
        // The flag picks FINISH_ACTIVITY_ON_ERROR over DEFAULT.
        return newResult(errCode, errorMessage = reasonMessage, errorData = errCode.toString(), callResult = res,
                type = if (finishActivityOnError) ErrorType.FINISH_ACTIVITY_ON_ERROR else ErrorType.DEFAULT)
    }
}
