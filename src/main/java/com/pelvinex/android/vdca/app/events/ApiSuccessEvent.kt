/*
 * Marks an API_SUCCESS event; DeviceInfoCollector is imported here under the alias ApiEventParams.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.DeviceInfoCollector as ApiEventParams
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ApiSuccessEvent (params: ApiEventParams) :
    AnalyticsEvent(EventType2.API_SUCCESS, params)
