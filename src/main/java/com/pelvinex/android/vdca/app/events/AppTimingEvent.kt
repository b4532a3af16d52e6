/*
 * Marks an APP_TIMING event whose parameters come from an EventPayload collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.EventPayload
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  AppTimingEvent (params: EventPayload) :
    AnalyticsEvent(EventType2.APP_TIMING,params)
