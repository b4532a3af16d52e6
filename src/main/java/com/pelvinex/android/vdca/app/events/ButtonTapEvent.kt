/*
 * Marks a BUTTON_TAP event from CardDetails2 parameters; the companion's Builder() hands Java and
 * Kotlin callers a new CardDetails2.Builder.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ButtonTapEvent (params: CardDetails2) :
    AnalyticsEvent(EventType2.BUTTON_TAP,params) {

    companion object {
        /** The builder of the event's parameters. */
        @JvmStatic
        fun Builder(): CardDetails2.Builder = CardDetails2.Builder()
    }
}
