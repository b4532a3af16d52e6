package com.pelvinex.android.vdca.app.analytics

/** Logs a named event of the alerts screens through the app's event reporter. */
object AnalyticsLibraryEventsManager {

    @JvmStatic
    fun logEvent(eventName: String) {
        EventReporter.logEvent(eventName, "", "")
    }
}
