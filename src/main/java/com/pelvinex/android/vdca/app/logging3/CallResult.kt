package com.pelvinex.android.vdca.app.logging3

sealed class CallResult {
    class Idle : CallResult()
    class Loading : CallResult()
    class Success(val code: Int, val requestType: ApiRequest, val payload: Any) : CallResult()
    open class Error(val statusCode: Int, val requestType: ApiRequest, val message: String?) : CallResult()
    /** An error about a value the user entered, shown at that field rather than in a dialog. */
    class InlineError(statusCode: Int, requestType: ApiRequest, message: String?) : Error(statusCode, requestType, message)
    class Cancelled : CallResult()
}
