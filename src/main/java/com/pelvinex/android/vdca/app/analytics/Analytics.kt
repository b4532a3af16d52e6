package com.pelvinex.android.vdca.app.analytics

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.tracking.EventTracker

/** Entry point the screens report their analytics events through. */
object Analytics {

    @JvmStatic
    fun events(): Sink = Sink

    @JvmStatic
    fun tracker(): Sink = Sink

    object Sink {
        fun track(event: Any) {
            val tracker = EventTracker.channel()
            if (event is EventData2) {
                tracker.track(event)
            } else {
                tracker.send(event)
            }
        }
    }
}
