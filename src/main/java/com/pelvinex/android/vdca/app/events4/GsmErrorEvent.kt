/*
 * Binds EventType.ERROR_GSM and EventCategory.GSM to BaseEvent, which builds its parameter map
 * from the given AnalyticsParams.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.AnalyticsParams
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class GsmErrorEvent(
    params: AnalyticsParams
) : BaseEvent(
    eventType = EventType.ERROR_GSM,
    category = EventCategory.GSM,
    builder = params
)
