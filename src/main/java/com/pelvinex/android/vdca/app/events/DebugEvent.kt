/*
 * Marks a DEBUG event whose LabeledEvent parameters pass unchanged to AnalyticsEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.LabeledEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  DebugEvent (params : LabeledEvent) :
    AnalyticsEvent(EventType2.DEBUG,params)
