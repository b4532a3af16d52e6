package com.pelvinex.android.vdca.app.stoppayment

import android.os.SystemClock
import com.pelvinex.android.vdca.app.sdk.VICError
import com.pelvinex.android.vdca.app.sdk.VICInitResponse
import com.pelvinex.android.vdca.app.security2.ThreatChecks
import com.pelvinex.android.vdca.app.stoppayment2.ServiceLauncher.StopPaymentActionType
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPError
import com.pelvinex.mobileEnablement.visastoppayment.model.VSPInitResponse
import com.pelvinex.mobileEnablement.visastoppayment.model.testEnhancement.VSPTestScenario
import kotlinx.coroutines.CoroutineScope

class StopPaymentClient(
    private val startTime: Long
) {

    /**
     * Returns the same scenario on every call, so a fixed scenario can be passed where a supplier
     * function is expected.
     */
    class ScenarioProvider(val scenario: VSPTestScenario) : () -> VSPTestScenario {
        override operator fun invoke(): VSPTestScenario =
            scenario
    }

    private class InitSuccessReporter(
        private val client: StopPaymentClient,
        private val result: VICInitResponse
    ) {
        suspend fun runInScope(owner: CoroutineScope) {
            val loadDuration =
                SystemClock.elapsedRealtime() - client.startTime
            // The load event is submitted before startCore and before the listener callback.
            client.analytics.submitEvent(
                ThreatChecks.StringDecoder(duration = loadDuration)
            )
            // The core is started before the listener hears of success, so the success callback
            // runs against a started client.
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
        suspend fun runInScope(owner: CoroutineScope) {
            // The VSPError is built once and used for both the analytics event and the listener
            // callback, so both report the same error.
            val vspError = client.errorHandler.createVisaStopPaymentError(result)
            val loadDuration =
                System.currentTimeMillis() - client.startTime
            client.analytics.submitEvent(
                ThreatChecks.ErrorDetails(
                    eventError = vspError,
                    errorType = result.errorType,
                    duration = loadDuration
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
        suspend fun runInScope(owner: CoroutineScope) {
            // Only these three actions have a failure callback. Any other action type is dropped
            // without notifying the listener.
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
