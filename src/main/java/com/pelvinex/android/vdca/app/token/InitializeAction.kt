/*
 * Starts initialisation as a suspendable action: it opens a session through VisaSdkManager with an
 * adapter that watches the session's outcome, then refreshes that session. The adapter turns a
 * started session into an initialisation success carrying the response's signed nonce. It turns an
 * ended session into a failure with an error mapped from the SDK error. It logs each outcome
 * before notifying the listener.
 */
package com.pelvinex.android.vdca.app.token

import com.pelvinex.android.vdca.app.errors8.VtlErrorMapper
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.tlcmFeature.VTLInitialisationListener
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLInitResponse
import kotlinx.coroutines.CoroutineScope

internal class InitializeAction(
    private val listener: VTLInitialisationListener,
    private val tokenManager: TokenLifecycleManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launchScope: CoroutineScope) {
        // The adapter is registered here, before refreshSession is called, so the session already
        // knows where to report its start or end.
        val visaSdkSession = VisaSdkManager.createSession(InitCallbackAdapter(listener, tokenManager))
        visaSdkSession.refreshSession()
    }

    class InitCallbackAdapter internal constructor(
        private val listener: VTLInitialisationListener,
        private val tokenManager: TokenLifecycleManager,
    ) : SessionListener {

        override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {
            HttpLogger.log("Initialization Success $response")
            listener.initialisationSuccess(tokenManager, VTLInitResponse(response.signedNonce))
        }

        override fun onSessionEnded(source: SessionSource, error: VICError) {
            HttpLogger.log("Initialization Failure $error")
            listener.initialisationFailure(tokenManager, VtlErrorMapper.fromFailure(error))
        }
    }
}
