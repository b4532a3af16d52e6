package com.pelvinex.android.vdca.app.telemetry

import android.content.Context

// Holds the global telemetry attributes and the events recorded since the last read.
object TelemetrySetup {

    private val attributes = LinkedHashMap<String, Any?>()
    private val events = ArrayList<Pair<String, Map<String, Any?>>>()
    private var appContext: Context? = null
    private var settings: Any? = null
    private var config: Any? = null

    @JvmStatic
    @Synchronized
    fun initialize(context: Context, settings: Any?, config: Any?) {
        appContext = context.applicationContext
        this.settings = settings
        this.config = config
    }

    @JvmStatic
    @Synchronized
    fun setAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    /** The id of the signed-in user the recorded events belong to; null when none is set. */
    @Volatile
    @JvmStatic
    var userId: String? = null

    @JvmStatic
    fun newRecord(name: String): AnalyticsSession = AnalyticsSession(name)

    @JvmStatic
    fun createSink(name: String): AnalyticsSession = AnalyticsSession(name)

    @Synchronized
    internal fun record(name: String, event: Map<String, Any?>) {
        events.add(name to event)
    }

    @JvmStatic
    @Synchronized
    fun getPrimaryValues(): Map<String, Any?> = LinkedHashMap(attributes)

    @JvmStatic
    @Synchronized
    fun getSecondaryValues(): Map<String, Any?> {
        val values = LinkedHashMap<String, Any?>()
        for ((_, event) in events) {
            values.putAll(event)
        }
        events.clear()
        return values
    }
}
