/*
 * Reports a token-details failure to the listener as a generic API error. No response is held
 * here, so the mapped error is built from the ApiError type alone, unlike
 * TokenUpdateFailureAction.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.errors8.VtlErrorMapper
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import kotlinx.coroutines.CoroutineScope

internal class TokenDetailsFailureAction(
    private val listener: VTLTokenDetailsListener,
    private val tokenManager: TokenLifecycleManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launchScope: CoroutineScope) {
        listener.listTokenDetailsFailure(
            tokenManager,
            VtlErrorMapper.toVtlError(VTLErrorType.ApiError)
        )
    }
}
