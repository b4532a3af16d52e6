/*
 * Bridges an OkHttp Callback to a suspended coroutine. On a response, ApiServiceImpl parses it
 * into an ApiResponse and the continuation resumes with that value. On an IO failure, the
 * exception type picks an ApiResponse.Failure, and nothing resumes if the continuation is already
 * cancelled.
 */
package com.pelvinex.android.vdca.app.http

import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.resume

class ContinuationCallback<T> internal constructor(
    private val continuation: CancellableContinuation<ApiResponse<T>>,
    private val owner: ApiServiceImpl,
    private val responseType: Type) : Callback {

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(owner.parseResponse(response, responseType))
    }

    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isCancelled) {
            return
        }

        // A timeout maps to Loading, and an unknown host or refused connection maps to Idle. Any
        // other IOException is first passed to handleFailure and then reported as Cancelled.
        when (e) {
            is SocketTimeoutException ->
                continuation.resume(ApiResponse.Failure(CallResult.Loading()))
            is UnknownHostException, is ConnectException -> continuation.resume(ApiResponse.Failure(CallResult.Idle()))
            else -> {
                owner.handleFailure(e)
                continuation.resume(ApiResponse.Failure(CallResult.Cancelled()))
            }
        }
    }
}
