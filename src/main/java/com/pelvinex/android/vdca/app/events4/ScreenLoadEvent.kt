/*
 * Binds EventType.SCREEN_LOAD and EventCategory.SCREEN_LOAD to BaseEvent, which builds its
 * parameter map from the given ScreenAnalyticsEvent2.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.ScreenAnalyticsEvent2
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class ScreenLoadEvent(
    params: ScreenAnalyticsEvent2
) : BaseEvent(
    eventType = EventType.SCREEN_LOAD,
    category = EventCategory.SCREEN_LOAD,
    builder = params
)
