/*
 * Static forwarding point: registerTracker stores one EventSink, replacing any earlier one, and
 * trackEvent passes each event to it. Calling trackEvent before registration throws.
 */
package com.pelvinex.vdca.analyticsShared

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.analytics9.EventSink

class AnalyticsTrackerHolder {
    companion object {

        @JvmStatic
        fun registerTracker(tracker: EventSink) {
            AnalyticsTrackerHolder.tracker = tracker
        }

        @JvmStatic
        fun trackEvent(eventData: EventData2) {
            tracker.accept(eventData)
        }

        private lateinit var tracker: EventSink
    }
}
