/*
 * Marks a DEEPLINK_SUCCESS event whose parameters come from a DeepLinkEvent collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeepLinkEvent
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  DeeplinkSuccessEvent (params: DeepLinkEvent) :
    AnalyticsEvent(EventType2.DEEPLINK_SUCCESS,params)
