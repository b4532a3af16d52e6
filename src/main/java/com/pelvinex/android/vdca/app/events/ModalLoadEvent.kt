/*
 * Marks a MODAL_LOAD event whose parameters come from a ScreenEvent2 collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.ScreenEvent2
import com.pelvinex.android.vdca.app.eventtype.EventType2

class   ModalLoadEvent (params: ScreenEvent2) :
    AnalyticsEvent(EventType2.MODAL_LOAD,params)
