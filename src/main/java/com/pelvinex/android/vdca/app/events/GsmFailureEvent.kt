/*
 * Marks a GSM_FAILURE event, taking its parameters from a MessageEvent collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.MessageEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  GsmFailureEvent (params: MessageEvent) :
    AnalyticsEvent(EventType2.GSM_FAILURE,params)
