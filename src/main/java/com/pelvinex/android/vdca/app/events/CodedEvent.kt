/*
 * Lets the caller choose the EventType2; the parameters come from a DeviceInfoCollector aliased as
 * TrackingEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as TrackingEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  CodedEvent (eventType: EventType2, trackingEvent: TrackingEvent) :
    AnalyticsEvent(eventType, trackingEvent)
