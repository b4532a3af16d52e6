package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.CardDetails2
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ButtonTapEvent (params: CardDetails2) :
    AnalyticsEvent(EventType2.BUTTON_TAP,params)
