/*
 * Tells the status listener that a token status update succeeded and hands back the token manager.
 * Unlike the failure actions, it builds no error.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import kotlinx.coroutines.CoroutineScope

internal class TokenUpdateSuccessAction(
    private val listener: VTLUpdateTokenStatusListener,
    private val tokenManager: TokenLifecycleManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launchScope: CoroutineScope) {
        listener.updateTokenStatusSuccess(tokenManager)
    }
}
