/*
 * Binds EventType.LINK_TAP and EventCategory.LINK to BaseEvent, which builds its parameter map
 * from the given DeviceInfo2.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.DeviceInfo2
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class LinkTapEvent(
    params: DeviceInfo2
) : BaseEvent(
    eventType = EventType.LINK_TAP,
    category = EventCategory.LINK,
    builder = params
)
