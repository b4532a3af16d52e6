package com.pelvinex.android.vdca.app.upload

import com.pelvinex.android.vdca.app.analytics7.MemoryCachedEvent

/**
 * Events sent before the analytics stores are started, kept in memory in the order they came
 * until the start hands them on.
 */
object EventQueue {
    private val events = ArrayList<MemoryCachedEvent>()

    @JvmStatic
    @Synchronized
    fun add(event: MemoryCachedEvent) {
        events.add(event)
    }

    /** A copy of the waiting events, oldest first. */
    @JvmStatic
    @Synchronized
    fun pending(): List<MemoryCachedEvent> = ArrayList(events)

    @JvmStatic
    @Synchronized
    fun clear() {
        events.clear()
    }
}
