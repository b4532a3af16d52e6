package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.eventbus.AppEventBus
import com.pelvinex.android.vdca.app.tracking.EventTracker

/** Entry points to the app's analytics channel and its in-process event bus. */
object EventHub {

    @JvmStatic
    fun analytics(): EventTracker = EventTracker.channel()

    @JvmStatic
    fun bus(): AppEventBus = AppEventBus.getInstance()
}
