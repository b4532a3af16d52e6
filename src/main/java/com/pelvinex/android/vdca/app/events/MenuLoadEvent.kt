/*
 * Marks a MENU_LOAD event whose parameters come from a FlowEvent collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.FlowEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  MenuLoadEvent (params: FlowEvent) :
    AnalyticsEvent(EventType2.MENU_LOAD,params)
