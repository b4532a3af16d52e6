/*
 * Marks a PAYMENT_FAILED event whose parameters come from a LabeledEvent2 collector.
 */
package com.pelvinex.android.vdca.app.events

import com.pelvinex.android.vdca.app.analytics.LabeledEvent2
import com.pelvinex.android.vdca.app.eventtype.EventType2

class  PaymentFailedEvent (params: LabeledEvent2) :
    AnalyticsEvent(EventType2.PAYMENT_FAILED,params)
