/*
 * Marks a BUTTON_TOGGLE event whose parameters come from a ScreenParams collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.ScreenParams
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ButtonToggleEvent (params: ScreenParams) :
    AnalyticsEvent(EventType2.BUTTON_TOGGLE,params)
