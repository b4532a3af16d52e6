/*
 * Binds EventType.MODAL_LOAD and EventCategory.MODAL to BaseEvent, which builds its parameter map
 * from the given ScreenTracker.
 */
package com.pelvinex.android.vdca.app.events4

import com.pelvinex.android.vdca.app.analytics10.ScreenTracker
import com.pelvinex.android.vdca.app.eventtypes.EventCategory
import com.pelvinex.android.vdca.app.eventtypes.EventType

class ModalLoadEvent(
    params: ScreenTracker
) : BaseEvent(
    eventType = EventType.MODAL_LOAD,
    category = EventCategory.MODAL,
    builder = params
)
