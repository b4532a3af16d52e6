/*
 * Runs four fraud-alert requests through a RequestTaskRunner: SDK initialization, alert
 * registration, fetching fraud details and reporting an update. It records analytics events for
 * each request's start, success and failure, and forwards each result to the FraudDetailsCallback.
 * Each entry point logs, records a start event, then executes a request that wraps an anonymous
 * listener. Listener results move to the main dispatcher, where the outcome event is recorded
 * before the handler is called. Crashes are turned into failures via ErrorFactory.
 */
package com.pelvinex.android.vdca.app.fraud2

import com.pelvinex.android.vdca.app.launcher.RequestTaskRunner
import com.pelvinex.android.vdca.app.alertitems.AlertListener
import com.pelvinex.android.vdca.app.alertitems.AlertSink
import com.pelvinex.android.vdca.app.alertitems.FraudAlertView
import com.pelvinex.android.vdca.app.alertitems.CardAlert as FraudDetailsRequest
import com.pelvinex.android.vdca.app.alertitems.InitCallback
import com.pelvinex.android.vdca.app.alertitems.ItemWrapper as InitRequest
import com.pelvinex.android.vdca.app.alertitems.ServiceEntry as RegisterRequest
import com.pelvinex.android.vdca.app.alertitems.AlertEntry as ReportRequest
import com.pelvinex.android.vdca.app.fraudalert2.AlertCallback
import com.pelvinex.android.vdca.app.fraudalert2.FraudDetailsCallback
import com.pelvinex.android.vdca.app.screens.FraudStateEvent
import com.pelvinex.android.vdca.app.analytics8.StringDecryptor
import com.pelvinex.android.vdca.app.analytics8.ValueListener
import com.pelvinex.android.vdca.app.events.EventHub
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertRequest
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.AlertResponse
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlert
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertError2
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertOpened
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.FraudAlertSummary
import com.pelvinex.mobileEnablement.visaFraudAlertsService.models.VFAGetFraudDetailsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles retrieving and communicating with the Visa fraud alerts service.
 */
class FraudAlertService(val handler: FraudDetailsCallback) : AlertCallback {

    /**
     * Prefix on every log message this class writes.
     */
    val tag: String = "a"
    /**
     * Every request goes through this runner, which gets both this service and the same handler
     * that receives the results.
     */
    private val client = RequestTaskRunner(this, handler)

    /**
     * Kotlin's lazy runs this block once, on first access, so startFlow is called the first time
     * any entry point records an event. The resulting listener sends each FraudStateEvent to the
     * analytics hub.
     */
    private val store by lazy {
        StringDecryptor.INSTANCE.startFlow()
        ValueListener<FraudStateEvent> { EventHub.analytics().send(it) }
    }

    /**
     * Starts SDK initialization. On success the handler's onAlertOpened gets the FraudAlertOpened
     * result, and on failure onDetailsCancelled gets the error.
     */
    override fun onRefresh() {
        HttpLogger.log("$tag: initializing SDK")
        // The start event is recorded before execute, so it comes before any outcome event for the
        // same call. Only this start event carries a wall-clock timestamp in milliseconds.
        store.onValue(FraudStateEvent.InitEvent.InitStartEvent(System.currentTimeMillis()))
        client.execute(InitRequest(object : InitCallback {
            override fun onSuccess(details: FraudAlertOpened) {
                HttpLogger.log("$tag: initialization success")
                // Each result launches a new coroutine on the main dispatcher, which records the
                // outcome event and then calls the handler, in that order.
                CoroutineScope(Dispatchers.Main).launch {
                    store.onValue(FraudStateEvent.InitEvent.InitSuccessEvent)
                    handler.onAlertOpened(this@FraudAlertService, details)
                }
            }

            override fun onFailure(error: FraudAlertError) {
                CoroutineScope(Dispatchers.Main).launch {
                    // Init failures record only the error code, while the other three requests
                    // also record the description and details.
                    store.onValue(FraudStateEvent.InitEvent.InitFailureEvent(error.code()))
                    handler.onDetailsCancelled(this@FraudAlertService, error)
                }
            }

            // A crash becomes a generic SDK internal error and goes through onFailure, so the
            // handler sees an ordinary failure and the failure event is still recorded.
            override fun onCrash() {
                HttpLogger.log("$tag: handled crash while initializing the SDK")
                onFailure(ErrorFactory.createSdkInternalError())
            }
        }))
    }

    /**
     * Registers the given alert. On success the handler's onAlertError gets the FraudAlertError2
     * result, and on failure onDetailsFailed gets the error.
     */
    override fun onAlertAdded(alert: FraudAlert) {
        HttpLogger.log("$tag: registering for fraud alerts")
        store.onValue(FraudStateEvent.FraudRequestEvent.RegisterStartEvent)
        client.execute(RegisterRequest(alert, object : AlertListener {
            override fun onSuccess(details: FraudAlertError2) {
                HttpLogger.log("$tag: register for fraud alerts success")
                CoroutineScope(Dispatchers.Main).launch {
                    store.onValue(FraudStateEvent.FraudRequestEvent.RegisterSuccessEvent)
                    handler.onAlertError(this@FraudAlertService, details)
                }
            }

            override fun onFailure(error: FraudAlertError) {
                HttpLogger.log("$tag: register for fraud alerts failure")
                CoroutineScope(Dispatchers.Main).launch {
                    // The failure event copies the code, description and details from the error
                    // before the handler sees it.
                    store.onValue(
                        FraudStateEvent.FraudRequestEvent.RegisterFailureEvent(
                            error.code(),
                            error.description(),
                            error.details()
                        )
                    )
                    handler.onDetailsFailed(this@FraudAlertService, error)
                }
            }

            // Because onFailure belongs to this listener, the crash also writes the register
            // failure log line before the crash is reported.
            override fun onCrash() {
                HttpLogger.log("$tag: handled crash while registering for fraud alerts")
                onFailure(ErrorFactory.createSdkInternalError())
            }
        }))
    }

    /**
     * Requests fraud details for the summary. On success the VFAGetFraudDetailsResponse goes to
     * onFraudDetailsResponse, and on failure the error goes to onDetailsLoaded.
     */
    override fun onAlertRemoved(summary: FraudAlertSummary) {
        HttpLogger.log("$tag: getting fraud details")
        store.onValue(FraudStateEvent.FraudRequestEvent.GetDetailsStartEvent)
        client.execute(FraudDetailsRequest(summary, object : AlertSink {
            override fun onSuccess(alert: VFAGetFraudDetailsResponse) {
                HttpLogger.log("$tag: getFraudDetails success")
                CoroutineScope(Dispatchers.Main).launch {
                    store.onValue(FraudStateEvent.FraudRequestEvent.GetDetailsSuccessEvent)
                    handler.onFraudDetailsResponse(this@FraudAlertService, alert)
                }
            }

            override fun onFailure(error: FraudAlertError) {
                HttpLogger.log("$tag: getFraudDetails failure")
                CoroutineScope(Dispatchers.Main).launch {
                    store.onValue(
                        FraudStateEvent.FraudRequestEvent.GetDetailsFailureEvent(
                            error.code(),
                            error.description(),
                            error.details()
                        )
                    )
                    handler.onDetailsLoaded(this@FraudAlertService, error)
                }
            }

            // The crash is routed through this listener's onFailure, so both the failure log line
            // and the GetDetailsFailureEvent follow it.
            override fun onCrash() {
                HttpLogger.log("$tag: handled crash while getting fraud details")
                onFailure(ErrorFactory.createSdkInternalError())
            }
        }))
    }

    /**
     * Reports the update. Failures go to onDetailsUpdated and successes go to onAlertClosed with
     * the AlertResponse. The listener declares onFailure before onSuccess, but that order does not
     * affect routing.
     */
    override fun onAlertUpdated(update: AlertRequest) {
        HttpLogger.log("$tag: reporting fraud details")
        store.onValue(FraudStateEvent.FraudRequestEvent.ReportStartEvent)
        client.execute(ReportRequest(update, object : FraudAlertView {
            override fun onFailure(fraudAlert: FraudAlertError) {
                HttpLogger.log("$tag: reportFraudDetails failure")
                CoroutineScope(Dispatchers.Main).launch {
                    // As with the other requests, the report failure event records code,
                    // description and details, all taken from the error passed in.
                    store.onValue(
                        FraudStateEvent.FraudRequestEvent.ReportFailureEvent(
                            fraudAlert.code(),
                            fraudAlert.description(),
                            fraudAlert.details()
                        )
                    )
                    handler.onDetailsUpdated(this@FraudAlertService, fraudAlert)
                }
            }

            override fun onSuccess(fraudAlert: AlertResponse) {
                HttpLogger.log("$tag: reportFraudDetails success")
                CoroutineScope(Dispatchers.Main).launch {
                    store.onValue(FraudStateEvent.FraudRequestEvent.ReportSuccessEvent)
                    handler.onAlertClosed(this@FraudAlertService, fraudAlert)
                }
            }


            // The crash takes the same route as a real report failure: failure log,
            // ReportFailureEvent, then onDetailsUpdated on the main dispatcher.
            override fun onCrash() {
                HttpLogger.log("$tag: handled crash while reporting fraud details")
                onFailure(ErrorFactory.createSdkInternalError())
            }
        }))
    }
}
