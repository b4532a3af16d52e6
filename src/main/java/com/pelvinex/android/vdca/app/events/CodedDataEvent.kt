/*
 * Unlike most events here, the caller supplies the EventType2 along with LabeledEvent2 parameters.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  CodedDataEvent (eventType: EventType2, labeledEvent: LabeledEvent2) :
    AnalyticsEvent(eventType,labeledEvent)
