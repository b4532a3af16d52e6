/*
 * Wraps each incoming event in a MergedEvent that copies its id, title, type and source and merges
 * in parameters from a fresh EventContext, then passes the wrapper to the delegate sink.
 */
package com.pelvinex.android.vdca.app.tracking2

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.analytics9.EventSink

/**
 * Adds [EventContext] parameters to each event before forwarding it to the delegate.
 */
class EventForwarder constructor(private val delegate: EventSink) : EventSink {

    private var ready = true

    /**
     * A new EventContext is created for each event, so events share no context object.
     */
    override fun accept(event: EventData2) {
        val eventContext = EventContext()
        val eventsForAppStore = MergedEvent(event, eventContext)
        delegate.accept(eventsForAppStore)
    }

    class MergedEvent internal constructor(
        private val sc: EventData2,
        private val extras: EventContext
    ) : EventData2 {
        private val category: String = sc.getId()
        private val action: String = sc.getTitle()
        private val label: String = sc.getType()
        private val screen: String = sc.getSource()
        /**
         * Keeps insertion order; the context entries are added second, so on a duplicate key the
         * context value replaces the event's own.
         */
        private val params: MutableMap<String, Any> = LinkedHashMap()

        init {
            sc.getParameters()?.let { params.putAll(it) }
            params.putAll(extras.contextParameters())
        }

        override fun getId() = category

        override fun getTitle() = action

        override fun getType() = label

        override fun getSource() = screen

        override fun getParameters(): MutableMap<String, Any> = params

        /**
         * Rebuilt on every call, and contextParameters() is called again each time; later pairs
         * win, so a key in both maps keeps the context value.
         */
        override fun getExtras(): Map<String, Any> = mutableMapOf(
            *sc.getExtras().toList().toTypedArray(),
            *extras.contextParameters().toList().toTypedArray()
        )
    }
}
