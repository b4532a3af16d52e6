/*
 * An analytics event fixed to the USER_EVENTS type, passing its parameters to AnalyticsEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.Parameters
import com.pelvinex.android.vdca.app.eventtype.EventType2

class UserEventsEvent(parameters: Parameters) :
    AnalyticsEvent(EventType2.USER_EVENTS, parameters)
