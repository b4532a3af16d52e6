/*
 * Marks a UX_ERROR event, taking a DeviceInfoCollector aliased here as ScreenEvent3.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as ScreenEvent3
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  UxErrorEvent (params: ScreenEvent3) :
    AnalyticsEvent(EventType2.UX_ERROR,params)
