/*
 * Tags the collector's device info as an ABANDONMENT event through AnalyticsEvent.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector
import com.pelvinex.android.vdca.app.eventtype.EventType2

class AbandonmentEvent (params: DeviceInfoCollector) :
    AnalyticsEvent(EventType2.ABANDONMENT, params)
