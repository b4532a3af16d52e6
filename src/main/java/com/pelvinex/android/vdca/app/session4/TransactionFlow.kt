/*
 * Relays session events from the shared SDK manager to one request callback. start stores the
 * task's callback, then has the handler built around a new session ensure an app id. When a
 * session starts or ends, the listener launches a background task tied to that callback and, on
 * the main dispatcher, hands it an initialization response or a mapped error. Events that arrive
 * while no callback is stored are dropped.
 */
package com.pelvinex.android.vdca.app.session4

import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.requestcallbacks.SingleRequestCallback
import com.pelvinex.android.vdca.app.requestcallbacks.InitTask
import com.pelvinex.android.vdca.app.registry3.BackgroundLauncher
import com.pelvinex.android.vdca.app.qk.EmptyAppIdHandler
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.oid.VisaOIDInitializationResponse as InitializationResponse
import com.pelvinex.android.vdca.app.errors6.ErrorMapper
import com.pelvinex.android.vdca.app.api.ApiClient
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TransactionFlow(apiClient: ApiClient?) {
    private val eventBus: SessionHost = VisaSdkManager.getInstance()
    private val listener: SessionListener
    private val flowController: EmptyAppIdHandler
    /**
     * Set by start and read by both listener methods, which skip delivery while it is null.
     */
    private var currentState: SingleRequestCallback? = null

    init { 
        listener = object : SessionListener {
            override fun onSessionStarted(source: SessionSource, info: VICInitResponse) {
                // Tracking runs on every start event, even when no callback is stored.
                SessionTracker.track(eventBus)
                currentState.let { cb ->
                    if (cb != null) BackgroundLauncher.launchTask(cb) {
                        notifyOnMain(cb, info)
                    }
                }
            }

            override fun onSessionEnded(source: SessionSource, error: VICError) {
                currentState.let { cb ->
                    if (cb != null) BackgroundLauncher.launchTask(cb) {
                        // The SDK error is converted first, so the callback receives its own error
                        // type.
                        advanceOnMain(cb, ErrorMapper.toResult(error))
                    }
                }
            }
        }
        // The session is created with the listener, so the listener must be assigned before this
        // line.
        flowController = EmptyAppIdHandler(VisaSdkManager.createSession(listener), apiClient)
    }

    private suspend fun notifyOnMain(callback: SingleRequestCallback, info: VICInitResponse) {
        withContext(Dispatchers.Main) {
            // Only the signed nonce from the SDK response is passed on.
            callback.onStreamProgress(InitializationResponse(info.signedNonce))
        }
    }

    private suspend fun advanceOnMain(callback: SingleRequestCallback, error: OidError) {
        withContext(Dispatchers.Main) {
            callback.onResult(error)
        }
    }

    suspend fun start(task: InitTask) {
        // Stored before ensureAppId, so any session event arriving after this point finds a
        // callback.
        currentState = task.getRequest()
        HttpLogger.log("")
        flowController.ensureAppId()
        HttpLogger.log("")
    }

}
