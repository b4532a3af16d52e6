/*
 * Marks a USER_DETAILS event, taking a DeviceInfoCollector aliased here as UserGuidEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as UserGuidEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  UserDetailsEvent (params: UserGuidEvent) :
    AnalyticsEvent(EventType2.USER_DETAILS,params)
