/*
 * Drives the stop-payment feature from session start through each payment request, and reports
 * each outcome back through the listener with this client as the sender. initialize asks the
 * initializer to start a session. The session listener then switches to the main thread and either
 * logs the load time, passes the session to the services through startCore and reports success, or
 * converts the SDK error and reports failure. The three request methods do their work in an IO
 * coroutine, using the mock API when a test scenario is set or a freshly built service otherwise,
 * then switch to the main thread to call the matching success or failure callback. startTime is
 * the only mutable state; it is set at construction and reset by initialize.
 */
package com.pelvinex.android.vdca.app.stoppayment

import android.os.SystemClock
import com.pelvinex.android.vdca.app.crashreport2.CrashHandler
import com.pelvinex.android.vdca.app.crashreport2.OperationType
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.mock.StopPaymentMockApi
import com.pelvinex.android.vdca.app.sdk.SessionHost
import com.pelvinex.android.vdca.app.sdk.SessionListener
import com.pelvinex.android.vdca.app.sdk.SessionSource
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.android.vdca.app.security2.ThreatChecks
import com.pelvinex.android.vdca.app.stoppayment2.ServiceLauncher
import com.pelvinex.android.vdca.app.stoppayment2.ServiceLauncher.StopPaymentActionType
import com.pelvinex.android.vdca.app.stoppayment2.StopPaymentRepository
import com.pelvinex.android.vdca.app.stoppayment2.StopPaymentService
import com.pelvinex.android.vdca.app.stoppayment2.StoppedPaymentsService
import com.pelvinex.android.vdca.app.stoppayment3.FlowTracker
import com.pelvinex.android.vdca.app.stoppayment3.SpInitializerImpl
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.VisaStopPaymentInterface
import com.pelvinex.mobileEnablement.visaStopPaymentFeature.VisaStopPaymentListener
import com.pelvinex.mobileEnablement.visastoppayment.error.VSPErrorHandler
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPErrorType
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPGetStoppedPaymentsRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPInitResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPReactivatePaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPStopPaymentRequest
import com.pelvinex.mobileEnablement.visastoppayment.model.testEnhancement.VSPTestScenario
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The stop-payment SDK: starts an in-app session, then stops, reactivates and lists stopped
 * payments. Every result reaches the app through [listener], which gets this instance back. With a
 * test scenario the calls are answered by the mock API.
 */
class StopPaymentClient(
    override val listener: VisaStopPaymentListener,
    private val initializer: SpInitializerImpl,
    private val scenario: VSPTestScenario? = null
) : VisaStopPaymentInterface {

    // When initialize started the session; the load events report the time since then
    private var startTime: Long = SystemClock.elapsedRealtime()

    /**
     * Shared SDK session host. It supplies the user id for the error handler below and is handed
     * to the initializer by startCore.
     */
    private val sessionHost: SessionHost = VisaSdkManager.getInstance()

    /**
     * The user id is read once, when the client is constructed, and is used for every error this
     * client creates afterwards.
     */
    private val errorHandler = VSPErrorHandler(sessionHost.getUserId())

    private val analytics = FlowTracker

    private val crashHandler = CrashHandler()

    private val mockApi = StopPaymentMockApi()

    /**
     * Receives the session outcome started by initializer.initialize. Each callback moves to the
     * main thread before it touches analytics or the app listener.
     */
    private val sessionListener = object : SessionListener {
        override fun onSessionStarted(source: SessionSource, response: VICInitResponse) {
            CoroutineScope(Dispatchers.Main).launch {
                InitSuccessReporter(this@StopPaymentClient, response).runInScope(this)
            }
        }

        override fun onSessionEnded(source: SessionSource, error: VICError) {
            CoroutineScope(Dispatchers.Main).launch {
                InitFailureReporter(this@StopPaymentClient, error).runInScope(this)
            }
        }
    }

    /** Hands the started session's settings to the stop-payment services. */
    private fun startCore() {
        initializer.startCore(sessionHost)
    }

    override fun initialize() {
        crashHandler.report(this, OperationType.Initialize.name)
        // The app-id scenarios stand for an initialization error instead of a real session
        val testScenario = scenario
        // Only these two scenarios fail here, synchronously on the caller's thread and without
        // starting a session. Any other scenario still starts a real session, and only the request
        // methods then use the mock.
        if (testScenario == VSPTestScenario.EmptyAppId || testScenario == VSPTestScenario.IncorrectAppId) {
            listener.initializationFailure(this, mockApi.errorFor(testScenario))
            return
        }
        // Reset just before the session starts, so the load duration does not include the time
        // since construction.
        startTime = SystemClock.elapsedRealtime()
        initializer.initialize(sessionListener)
    }

    override fun stopPayment(request: VSPStopPaymentRequest) {
        crashHandler.report(this, OperationType.StopPayment.name)
        // The request runs in an IO coroutine, and the result is handed back to the main thread
        // below, so listener callbacks never run on the IO pool.
        CoroutineScope(Dispatchers.IO).launch {
            val testScenario = scenario
            // Any non-null scenario goes to the mock API. Otherwise a new repository is built on
            // each call from the launcher's current environment and HTTP configuration.
            val result = if (testScenario != null) {
                mockApi.stopPayment(request, testScenario)
            } else {
                StopPaymentRepository(ServiceLauncher.environmentConfiguration, ServiceLauncher.httpConfiguration)
                    .stopPayment(request)
            }
            withContext(Dispatchers.Main) {
                // Any result other than Success, not just Failure, goes to the failure callback
                // with an error built by errorOf.
                if (result is ApiResponse.Success) {
                    listener.stopPaymentSuccess(this@StopPaymentClient, result.body)
                } else {
                    FailureNotifier(this@StopPaymentClient, StopPaymentActionType.STOP_PAYMENT, errorOf(result)).runInScope(this)
                }
            }
        }
    }

    override fun reactivatePayment(request: VSPReactivatePaymentRequest) {
        crashHandler.report(this, OperationType.ReactivatePayment.name)
        CoroutineScope(Dispatchers.IO).launch {
            val testScenario = scenario
            val result = if (testScenario != null) {
                // With a scenario the request is not consulted; the mock result depends only on
                // the scenario.
                mockApi.emptyResponse(testScenario)
            } else {
                // The stop instruction id is passed on its own as well as inside the full request.
                StopPaymentService(ServiceLauncher.environmentConfiguration, ServiceLauncher.httpConfiguration)
                    .reactivatePayment(request.stopInstructionId, request)
            }
            withContext(Dispatchers.Main) {
                if (result is ApiResponse.Success) {
                    listener.reactivatePaymentSuccess(this@StopPaymentClient)
                } else {
                    FailureNotifier(this@StopPaymentClient, StopPaymentActionType.REACTIVATE_PAYMENT, errorOf(result)).runInScope(this)
                }
            }
        }
    }

    override fun getStoppedPayments(request: VSPGetStoppedPaymentsRequest) {
        crashHandler.report(this, OperationType.GetStoppedPayments.name)
        CoroutineScope(Dispatchers.IO).launch {
            val testScenario = scenario
            val result = if (testScenario != null) {
                mockApi.getStoppedPayments(request, testScenario)
            } else {
                StoppedPaymentsService(ServiceLauncher.environmentConfiguration, ServiceLauncher.httpConfiguration)
                    .getStoppedPayments(request)
            }
            withContext(Dispatchers.Main) {
                if (result is ApiResponse.Success) {
                    listener.getStoppedPaymentsSuccess(this@StopPaymentClient, result.body)
                } else {
                    FailureNotifier(this@StopPaymentClient, StopPaymentActionType.GET_STOPPED_PAYMENTS, errorOf(result)).runInScope(this)
                }
            }
        }
    }

    /**
     * A Failure passes its payload to the error handler. Any other non-success result yields a
     * bare ApiError with no payload.
     */
    private fun errorOf(result: ApiResponse<*>): VSPError = when (result) {
        is ApiResponse.Failure -> errorHandler.createVisaStopPaymentError(VSPErrorType.ApiError, result.result)
        else -> errorHandler.createVisaStopPaymentError(VSPErrorType.ApiError)
    }

    /**
     * Function object that returns the scenario it was built with, for callers that expect a () ->
     * VSPTestScenario supplier.
     */
    class ScenarioProvider(val scenario: VSPTestScenario) : () -> VSPTestScenario {
        override operator fun invoke(): VSPTestScenario =
            scenario
    }

    private class InitSuccessReporter(
        private val client: StopPaymentClient,
        private val result: VICInitResponse
    ) {
        /**
         * Example: initialize at elapsedRealtime 10 000 ms and session start at 10 450 ms give a
         * loadDuration of 450 ms, which is sent as the event's code. startCore runs before
         * initializationSuccess, so requests made from inside that callback find the services
         * already set up.
         */
        suspend fun runInScope(owner: CoroutineScope) {
            val loadDuration =
                SystemClock.elapsedRealtime() - client.startTime
            client.analytics.submitEvent(
                ThreatChecks.StringDecoder(code = loadDuration)
            )
            client.startCore()
            client.listener.initializationSuccess(
                client,
                VSPInitResponse(result.signedNonce)
            )
        }
    }

    private class InitFailureReporter(
        private val client: StopPaymentClient,
        private val result: VICError
    ) {
        /**
         * The SDK error is converted once, and the same VSPError goes to both the analytics event
         * and the listener, so the two report the same error.
         */
        suspend fun runInScope(owner: CoroutineScope) {
            val vspError = client.errorHandler.createVisaStopPaymentError(result)
            val loadDuration =
                SystemClock.elapsedRealtime() - client.startTime
            client.analytics.submitEvent(
                ThreatChecks.ErrorDetails(
                    error = vspError,
                    type = result.errorType,
                    code = loadDuration
                )
            )
            client.listener.initializationFailure(client, vspError)
        }
    }

    private class FailureNotifier(
        private val client: StopPaymentClient,
        private val operation: StopPaymentActionType,
        private val error: VSPError
    ) {
        /**
         * Maps each request type to its own failure callback. Any other action type reaches the
         * else branch and is not reported to the listener.
         */
        suspend fun runInScope(owner: CoroutineScope) {
            when (operation) {
                StopPaymentActionType.STOP_PAYMENT -> client.listener.stopPaymentFailure(client, error)
                StopPaymentActionType.REACTIVATE_PAYMENT -> client.listener.reactivatePaymentFailure(client, error)
                StopPaymentActionType.GET_STOPPED_PAYMENTS -> client.listener.getStoppedPaymentsFailure(
                    client,
                    error
                )

                else -> Unit
            }
        }
    }
}
