/*
 * Turns a Retrofit call's callback outcome into the result of a suspended coroutine: success
 * resumes with the body and headers, API errors and network failures resume with their matching
 * Resource, and cancelling the coroutine cancels the call.
 */
package com.pelvinex.android.vdca.app.network

import com.pelvinex.android.vdca.app.resource.Resource
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import kotlin.coroutines.resume

class ContinuationCallback<T : Any>(private val continuation: CancellableContinuation<in Resource<T>>, call: Call<T>
) : ResponseCallback2<T>() {
    init {
        continuation.invokeOnCancellation {
            call.cancel()
        }
    }
    override fun onSuccess(response: AuthenticatedResponse<T>) {
        val headers = response.response.headers()
        // Each header name maps to a list, so repeated headers keep every value.
        continuation.resume(Resource.success(response.data, headers.toMultimap()))
    }

    override fun onResult(error: ApiException2) {
        continuation.resume(Resource.apiError(error))
    }

    override fun onError(error: NetworkException) {
        continuation.resume(Resource.failure(error))
    }
}
