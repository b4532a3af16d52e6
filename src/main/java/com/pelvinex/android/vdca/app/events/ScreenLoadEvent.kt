/*
 * Ties an analytics event to the SCREEN_LOAD type and passes the given params to AnalyticsEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as EventParams
import com.pelvinex.android.vdca.app.eventtype.EventType2

class ScreenLoadEvent(params: EventParams) :
    AnalyticsEvent(EventType2.SCREEN_LOAD, params)
