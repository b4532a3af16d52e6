/*
 * Runs an SDK session refresh as a suspending call and turns its outcome into a Bundle. handle
 * casts the request and passes it to runInitialize. runInitialize creates a session with a
 * listener, then starts refreshSession on a background dispatcher and waits. The listener resumes
 * the wait: on start it wires the payload gateway and stores the signed nonce, and on end it
 * reports the mapped error through the request callback.
 */
package com.pelvinex.android.vdca.app.bridge

import android.os.Bundle
import com.pelvinex.android.vdca.app.callback.BundleHandler
import com.pelvinex.android.vdca.app.coroutines.CommonPoolDispatcher
import com.pelvinex.android.vdca.app.coroutines.ContextScope
import com.pelvinex.android.vdca.app.errormap2.ErrorMapper
import com.pelvinex.android.vdca.app.authflow.BundleStringStore
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.payload2.PayloadGateway
import com.pelvinex.android.vdca.app.stepup5.VCVUserStepUpRequest
import com.pelvinex.mobileEnablement.model.ModelContainer
import com.pelvinex.mobileEnablement.model.ModelMarker
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * handle high level operation of SDK initialization for VCV
 *
 * @param scope - coroutine scope where work needs to be run
 */
class SdkInitializer(private val scope: ContextScope) : BundleHandler<ModelContainer<ModelMarker>> {

    private lateinit var session: SessionSource // holds the session reference
    private val className = javaClass.canonicalName
    private val dispatcher = CommonPoolDispatcher.create()

    /**
     * entry point of the handler
     */
    override suspend fun handle(bundleRequest: ModelContainer<ModelMarker>, bundle: Bundle): Bundle {
        // The cast throws ClassCastException for any container that is not a VCVUserStepUpRequest.
        return runInitialize(bundleRequest as VCVUserStepUpRequest, bundle)
    }

    /**
     * run initialization
     */
    suspend fun runInitialize(request: VCVUserStepUpRequest, bundle: Bundle?): Bundle = suspendCoroutine<Bundle>
    {
        // Both listener callbacks share this bundle; it comes back empty when the session ends.
        val result = Bundle()
        var continuation: Continuation<Bundle> = it
        // session to be refreshed
        session = VisaSdkManager.createSession(object : SessionListener {
            // called when the session has started
            override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {

                // This runs before resume, so the gateway is installed with the connected manager
                // by the time the caller continues.
                VisaSdkManager.getInstance().let { manager ->
                    PayloadGateway.install(manager.connect(true), manager.sessionManager)
                }

                val successMessage = "initialization Success $response"
                // return result/bundle packed with signed nonce
                BundleStringStore.putBundleStringKey(result, response.signedNonce)
                // Resuming hands the bundle holding the nonce back to whoever suspended in
                // runInitialize.
                continuation.resume(result)
            }

            override fun onSessionEnded(source: SessionSource, err: VICError) {
                val failureMessage = "initialization Failure $err"
                // The error dispatch is launched on Main and not awaited, so the resume below can
                // happen before the callback runs.
                scope.launch(Dispatchers.Main) {
                    request.callback.dispatch(ErrorMapper.mapAuthResult(err))
                }
                continuation.resume(result)
            }
        })

        // refresh the session on the dispatcher
        scope.launch(dispatcher) {
            // session is assigned before this launch, so the lateinit field is initialized when
            // refreshSession runs; its listener callbacks finish the suspension.
            session.refreshSession()
        }
    }
}
