/*
 * Turns each incoming event into an authorization request and reports the outcome to the injected
 * EventHandler. onEvent launches a coroutine on the IO dispatcher and calls Authorizer.authorize.
 * A success is handed to handleSuccess, and a failure is wrapped as an EventError for
 * handleFailure. Both callbacks therefore run on an IO thread, not the caller's.
 */
package com.pelvinex.android.vdca.app.initialization

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.authorization.Authorizer
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.event2.EventHandler
import com.pelvinex.android.vdca.app.event2.EventListener2
import com.pelvinex.android.vdca.app.model.InitializationData
import com.pelvinex.android.vdca.app.eventdata.EventError
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.logging3.CallResult
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InitializationController(
    private val settings: EnvironmentConfiguration,
    private val session: HttpConfiguration,
    private val client: EventHandler,
) : EventListener2 {


    /**
     * Built once per controller and shared by every onEvent call.
     */
    private var authorizer = Authorizer(settings, session)
    fun getClient(): EventHandler = client

    /**
     * Returns at once; each call starts an independent coroutine in a fresh scope, so results for
     * overlapping events may arrive in any order.
     */
    override fun onEvent(event: EventData2) {

        // Runs the authorization request and reports the result to the client
        CoroutineScope(Dispatchers.IO).launch {

            // Only Success and Failure produce a callback; any other ApiResponse is dropped
            // silently.
            when (val result = authorizer.authorize(event)) {
                is ApiResponse.Success -> {

                    HttpLogger.log("SUCCESS : authorization API " + result.body)

                    // Builds a new InitializationData holding just the body's content.
                    val data = InitializationData((result.body as InitializationData).content)


                    // The qualified this is needed because a bare this inside launch refers to the
                    // CoroutineScope.
                    client.handleSuccess(
                        this@InitializationController,
                        CallResult.Success(result.statusCode, result.requestType, data)
                    )
                }

                is ApiResponse.Failure -> {
                    HttpLogger.log("*** FAILURE : initializationFailure callback to client " + result.result)

                    client.handleFailure(
                        this@InitializationController,
                        EventError(result.result)
                    )
                }

                else -> Unit
            }
        }
    }
}
