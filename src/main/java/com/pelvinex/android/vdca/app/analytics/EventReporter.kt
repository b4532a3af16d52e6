package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.kj.EventReporter as TelemetryReporter

/**
 * The card details screens' reporting calls, handed to the telemetry reporter.
 */
object EventReporter {

    /** The configuration of the session whose events are reported. */
    @JvmStatic
    var configuration: Any? = null
        private set

    @JvmStatic
    fun configure(config: Any?) {
        configuration = config
    }

    @JvmStatic
    fun logEvent(category: String, action: String, label: String) {
        TelemetryReporter.logEvent(category, action, label, "", "")
    }

    @JvmStatic
    fun logError(category: String, action: String, description: String?, label: String, code: Any?, screen: String) {
        TelemetryReporter.logEvent(category, action, screen, description ?: "", "$label $code")
    }

    @JvmStatic
    fun logEventWithDetails(eventName: String, eventData: String, message: String, details: String) {
        TelemetryReporter.logEventWithDetails(eventName, eventData, message, details)
    }

    @JvmStatic
    fun logSessionError(errorType: Any?, serviceError: Any?, label: String) {
        TelemetryReporter.logEvent(errorType.toString(), serviceError.toString(), label, "", "")
    }
}
