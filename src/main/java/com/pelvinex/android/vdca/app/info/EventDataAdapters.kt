package com.pelvinex.android.vdca.app.info

import com.pelvinex.android.vdca.app.analytics9.EventData2

/** This registration event as the [EventData2] an analytics sink accepts. */
fun DynamicRegistrationRequest.toEventData(): EventData2 {
    val entry = this
    return object : EventData2 {
        override fun getId(): String = entry.id
        override fun getType(): String? = entry.type
        override fun getTitle(): String? = entry.title
        override fun getSource(): String = entry.source
        override fun getParameters(): Map<String, Any?> = entry.parameters
        override fun getExtras(): Map<String, Any?> = entry.extras
    }
}

/** This timed entry as the [EventData2] an analytics sink accepts. */
fun TimestampedEntry.toEventData(): EventData2 {
    val entry = this
    return object : EventData2 {
        override fun getId(): String = entry.id
        override fun getType(): String? = entry.type
        override fun getTitle(): String? = entry.title
        override fun getSource(): String = entry.source
        override fun getParameters(): Map<String, Any?> = entry.parameters
        override fun getExtras(): Map<String, Any?> = entry.extras
    }
}
