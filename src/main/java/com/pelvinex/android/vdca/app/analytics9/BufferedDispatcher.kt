package com.pelvinex.android.vdca.app.analytics9

import com.pelvinex.android.vdca.app.analytics9.EventData2 as EventData

/**
 * Implements an event dispatcher using the specified [EventTracker]
 * that allows events to be pended while the engine is disabled. The
 * buffer flushes when the engine is re-enabled.
 */
class BufferedDispatcher(private val target: EventTracker) : ToggleListener, EventSink {
    private val pending: MutableList<EventData> = mutableListOf()
    @Volatile private var enabled: Boolean
    @Volatile var open: Boolean
        private set

    init {
        enabled = target.isEnabled
        open = true
        target.setListener(this)
    }

    /**
     * Dispatches an event to the tracker. If the engine is enabled, the
     * event is dispatched immediately. If the engine is not yet enabled,
     * the event is appended to the pending list for later dispatch when
     * the engine is enabled.
     */
    @Synchronized override fun accept(event: EventData) {
        if (!open)
            return

        if (target.isEnabled)
            target.trackEvent(event.id, event.extras)
        else
            pending.add(event)
    }

    /**
     * Flushes the pending buffer when the engine state is enabled.
     */
    @Synchronized override fun onToggled(enabled: Boolean) {
        this.enabled = enabled
          if (this.enabled && pending.any())
              flush()
    }

    @Synchronized private fun flush() {
        if (target.isEnabled) {
            for (event in pending)
                target.trackEvent(event.id, event.extras)

            pending.clear()
        }
    }
}
