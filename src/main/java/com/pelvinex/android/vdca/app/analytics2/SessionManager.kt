package com.pelvinex.android.vdca.app.analytics2

import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.analytics9.EventSink

// Holds the application-wide event sink and forwards events to it
class SessionManager {

    companion object {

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
    }
}
