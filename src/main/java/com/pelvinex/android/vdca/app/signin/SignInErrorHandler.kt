package com.pelvinex.android.vdca.app.signin

import com.pelvinex.android.vdca.app.errors2.ApiError
import com.pelvinex.android.vdca.app.errors2.BaseRequestHandler
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.StringDecoder
import java.net.HttpURLConnection

/** Errors of a sign-in call: the reason the server gives selects the message shown. */
class SignInErrorHandler : BaseRequestHandler() {

    override fun handle(callResult: CallResult): ApiError {
        val code = StringDecoder.extractCode(callResult) ?: HttpURLConnection.HTTP_INTERNAL_ERROR
        val reason = try {
            callResult.toErrorResponse().reason
        } catch (e: Exception) {
            null
        }
        return newResult(code, errorData = reason ?: code.toString(), callResult = callResult)
    }
}
