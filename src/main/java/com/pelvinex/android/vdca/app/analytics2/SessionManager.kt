/*
 * Holds one application-wide EventSink in a lateinit companion field and hands every event to it.
 * bindSession must run before getSession, eventSink or any dispatch call. Every forwarding
 * function (dispatch, post, publish, track, trackEvent, logEvent, bindEvent) ends in
 * dispatchEvent, which calls accept on the bound sink.
 */
package com.pelvinex.android.vdca.app.analytics2

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.analytics9.EventSink

// Holds the application-wide event sink and forwards events to it
class SessionManager {

    companion object {

        /**
         * Reading this before bindSession throws UninitializedPropertyAccessException; a later
         * bindSession replaces the sink for all following calls.
         */
        private lateinit var session: EventSink

        @JvmStatic
        fun bindSession(i: EventSink) {
            session = i
        }

        @JvmStatic
        fun getSession(): EventSink {
            return session
        }

        @JvmStatic
        fun dispatchEvent(e: EventData2) {
            session.accept(e)
        }

        /** The forwarding functions, for callers that reach them through an instance. */
        @JvmStatic
        val instance: Companion
            get() = this

        val eventBus: Companion
            get() = this

        @JvmStatic
        fun eventSink(): EventSink = session

        @JvmStatic
        fun dispatch(e: EventData2) = dispatchEvent(e)

        @JvmStatic
        fun post(e: EventData2) = dispatchEvent(e)

        @JvmStatic
        fun publish(e: EventData2) = dispatchEvent(e)

        @JvmStatic
        fun track(e: EventData2) = dispatchEvent(e)

        @JvmStatic
        fun trackEvent(e: EventData2) = dispatchEvent(e)

        @JvmStatic
        fun logEvent(e: EventData2) = dispatchEvent(e)

        @JvmStatic
        fun bindEvent(e: EventData2) = dispatchEvent(e)
    }
}
