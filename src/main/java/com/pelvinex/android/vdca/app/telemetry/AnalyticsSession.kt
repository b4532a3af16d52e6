package com.pelvinex.android.vdca.app.telemetry

// A named telemetry record: attributes put on it are sent with every payload attached to it.
class AnalyticsSession(val name: String) : PayloadSink {

    private val attributes = LinkedHashMap<String, Any>()

    override fun put(key: String, value: Any?) {
        if (value == null) attributes.remove(key) else attributes[key] = value
    }

    operator fun set(key: String, value: Any?) = put(key, value)

    fun setAttribute(key: String, value: Any?) = put(key, value)

    override fun attach(payloadSource: PayloadSource) {
        val event = LinkedHashMap<String, Any?>(attributes)
        event.putAll(payloadSource.toMap())
        TelemetrySetup.record(name, event)
    }
}
