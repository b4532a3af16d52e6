/*
 * Binds EventType.BUTTON_TAP and EventCategory.BUTTON to BaseEvent, which builds its parameter map
 * from the given ScreenAnalyticsEvent.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.ScreenAnalyticsEvent
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class ButtonTapEvent(
    params: ScreenAnalyticsEvent
) : BaseEvent(
    eventType = EventType.BUTTON_TAP,
    category = EventCategory.BUTTON,
    builder = params
)
