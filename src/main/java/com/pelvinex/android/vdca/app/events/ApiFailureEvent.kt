/*
 * Reports an API failure from an ErrorEvent, which must be a DeviceInfoCollector subtype.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.ErrorEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ApiFailureEvent (params: ErrorEvent) :
    AnalyticsEvent(EventType2.API_FAILURE,params)
