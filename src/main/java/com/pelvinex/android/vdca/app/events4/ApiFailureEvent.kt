/*
 * Binds EventType.API_FAILURE and EventCategory.API to BaseEvent, which builds its parameter map
 * from the given AnalyticsErrorEvent.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.AnalyticsErrorEvent
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class ApiFailureEvent(
    params: AnalyticsErrorEvent
) : BaseEvent(
    eventType = EventType.API_FAILURE,
    category = EventCategory.API,
    builder = params
)
