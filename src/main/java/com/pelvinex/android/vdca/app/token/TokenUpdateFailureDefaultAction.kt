/*
 * Reports a failed token status update when no response is available. The listener gets an error
 * built from the ApiError type alone.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.errors8.VtlErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import kotlinx.coroutines.CoroutineScope

internal class TokenUpdateFailureDefaultAction(
    private val listener: VTLUpdateTokenStatusListener,
    private val tokenManager: TokenLifecycleManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launchScope: CoroutineScope) {
        // This is the same callback that TokenUpdateFailureAction uses, so listeners see both
        // failure paths alike.
        listener.updateTokenStatusFailure(
            tokenManager,
            VtlErrorMapper.toVtlError(VTLErrorType.ApiError)
        )
    }
}
