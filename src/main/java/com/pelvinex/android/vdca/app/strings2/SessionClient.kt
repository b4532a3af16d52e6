/*
 * Turns a callback-driven request sink into suspending calls. The listener built in init routes
 * onProgress values into eventQueue and onCompleted values into stateQueue, and cancels a queue
 * with a VisaOIDException on the two error-carrying callbacks. awaitResult waits for eventQueue
 * once per instance, guarded by started, then submits the request and suspends on stateQueue.
 */
package com.pelvinex.android.vdca.app.strings2

import com.pelvinex.android.vdca.app.combine.ConflatedChannelHolder
import com.pelvinex.android.vdca.app.oid.ChannelMode
import com.pelvinex.android.vdca.app.oid.VisaOIDInitializationResponse as InitializationResponse
import com.pelvinex.android.vdca.app.oid.VisaOIDError as OidError
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as VisaOidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as VisaOidResponse
import com.pelvinex.android.vdca.app.handlers.RequestListener
import com.pelvinex.android.vdca.app.handlers.RequestSink
import com.pelvinex.android.vdca.app.handlers.SandboxAwareFactory

class SessionClient {
    private val sessionController: RequestSink
    val eventQueue = ConflatedChannelHolder<InitializationResponse>()
    val stateQueue = ConflatedChannelHolder<VisaOidResponse>()
    private var started = false

    init {
        val requestListener = object : RequestListener {
            override fun onProgress(requestSink: RequestSink, initializationResponse: InitializationResponse) {
                eventQueue.send(initializationResponse)
            }

            override fun onSuccess(requestSink: RequestSink, error: OidError) {
                eventQueue.cancel(VisaOIDException(error))
            }

            override fun onFailure(requestSink: RequestSink, error: OidError) {
                stateQueue.cancel(VisaOIDException(error))
            }

            override fun onCompleted(requestSink: RequestSink, response: VisaOidResponse) {
                stateQueue.send(response)
            }
        }
        // The sink gets this listener, so all four callbacks feed this instance's queues.
        sessionController = SandboxAwareFactory.create(requestListener)
    }

    // Starts the session on first use and waits for its initialization before sending the request.
    suspend fun awaitResult(payloadEnc: String): VisaOidResponse {
        if (!started) {
            sessionController.cancel()
            // Set before the wait, so later calls skip it even if this one is still suspended.
            started = true
            eventQueue.awaitFirst()
        }
        sessionController.handle(VisaOidRequest(payloadEnc, true, true, ChannelMode.BOTH))
        // The result comes only from onCompleted, while onFailure cancels stateQueue with the
        // error instead.
        return stateQueue.awaitFirst()
    }
}
