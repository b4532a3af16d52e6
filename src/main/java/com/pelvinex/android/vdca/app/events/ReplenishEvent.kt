/*
 * Marks a REPLENISH event whose parameters come from a LabeledEvent2 collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  ReplenishEvent (params: LabeledEvent2) :
    AnalyticsEvent(EventType2.REPLENISH, params)
