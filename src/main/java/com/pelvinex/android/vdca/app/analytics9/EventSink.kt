package com.pelvinex.android.vdca.app.analytics9

import com.pelvinex.android.vdca.app.analytics9.EventData2 as EventData

/** Defines a sink that accepts analytics events. */
interface EventSink {

    /** Accepts an [EventData] event. */
    fun accept(event: EventData)
}
