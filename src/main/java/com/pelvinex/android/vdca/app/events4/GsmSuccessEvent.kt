/*
 * Module-internal event binding EventType.SUCCESS_GSM and EventCategory.GSM to BaseEvent, with
 * parameters built from the given ScreenEvent2.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.ScreenEvent2
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

internal class GsmSuccessEvent(
    params: ScreenEvent2
) : BaseEvent(
    eventType = EventType.SUCCESS_GSM,
    category = EventCategory.GSM,
    builder = params
)
