/*
 * Marks a LINK_TAP event from ConfigSnapshot parameters; the companion's Builder() returns a new
 * ConfigSnapshot.Builder to assemble them.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.ConfigSnapshot
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  LinkTapEvent (params: ConfigSnapshot) :
    AnalyticsEvent(EventType2.LINK_TAP,params) {

    companion object {
        /** The builder of the event's parameters. */
        @JvmStatic
        fun Builder(): ConfigSnapshot.Builder = ConfigSnapshot.Builder()
    }
}
