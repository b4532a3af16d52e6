/*
 * Marks an APP_EXIT event, taking a DeviceInfoCollector aliased here as ScreenEventParams.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as ScreenEventParams
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  AppExitEvent (params: ScreenEventParams) :
    AnalyticsEvent(EventType2.APP_EXIT,params)
