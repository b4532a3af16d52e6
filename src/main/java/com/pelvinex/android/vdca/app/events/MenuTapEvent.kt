/*
 * Marks a MENU_TAP event, taking a DeviceInfoCollector aliased here as ScreenViewEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as ScreenViewEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class   MenuTapEvent (params: ScreenViewEvent) :
    AnalyticsEvent(EventType2.MENU_TAP,params)
