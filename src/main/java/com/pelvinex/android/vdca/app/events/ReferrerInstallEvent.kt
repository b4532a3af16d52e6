/*
 * Marks a REFERRER_INSTALL event from a DeviceInfoCollector, imported here under the alias
 * TrackingParams.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as TrackingParams
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ReferrerInstallEvent(params: TrackingParams) :
    AnalyticsEvent(EventType2.REFERRER_INSTALL,params)
