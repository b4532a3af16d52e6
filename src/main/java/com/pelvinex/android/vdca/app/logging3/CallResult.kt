package com.pelvinex.android.vdca.app.logging3

sealed class CallResult {
    class Idle : CallResult()
    class Loading : CallResult()
    class Success(val code: Int, val requestType: ApiRequest, val payload: Any) : CallResult()
    class Error(val statusCode: Int, val requestType: ApiRequest, val message: String?) : CallResult()
    class Cancelled : CallResult()
}
