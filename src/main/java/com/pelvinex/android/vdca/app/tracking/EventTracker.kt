package com.pelvinex.android.vdca.app.tracking

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.vdca.analyticsShared.AnalyticsTrackerHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Forwards analytics events to the registered trackers and publishes screen, action and row events to [events].
 */
open class EventTracker {

    private val published = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    val events: SharedFlow<Any> = published

    open fun track(event: EventData2) {
        AnalyticsTrackerHolder.trackEvent(event)
        published.tryEmit(event)
    }

    fun log(item: Any) {
        published.tryEmit(item)
    }

    fun send(event: Any) {
        published.tryEmit(event)
    }

    companion object {
        private val shared = EventTracker()

        @JvmStatic
        fun tracker(): EventTracker = shared

        @JvmStatic
        fun channel(): EventTracker = shared
    }
}
