/*
 * Binds EventType.API_SUCCESS and EventCategory.API to BaseEvent, which builds its parameter map
 * from the given AnalyticsEvent.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.AnalyticsEvent
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class ApiSuccessEvent(
    params: AnalyticsEvent
) : BaseEvent(
    eventType = EventType.API_SUCCESS,
    category = EventCategory.API,
    builder = params
)
