/*
 * Reports a failed token status update to the listener. The error is built from the ApiError type
 * together with the failed response held inside the ApiResponse wrapper.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.errors8.VtlErrorMapper
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

internal class TokenUpdateFailureAction(
    private val listener: VTLUpdateTokenStatusListener,
    private val tokenManager: TokenLifecycleManager,
    private val result: ApiResponse<Response>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launchScope: CoroutineScope) {
        // Only ever launched with a failed response.
        listener.updateTokenStatusFailure(
           tokenManager,
           VtlErrorMapper.toVtlError(VTLErrorType.ApiError, (result as ApiResponse.Failure<Response>).result)
        )
    }
}
