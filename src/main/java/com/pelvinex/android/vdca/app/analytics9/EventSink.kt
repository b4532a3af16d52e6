package com.pelvinex.android.vdca.app.analytics9

/** Defines a sink that accepts analytics events. */
interface EventSink {

    /** Accepts an [EventData] event. */
    fun accept(event: EventData)
}
