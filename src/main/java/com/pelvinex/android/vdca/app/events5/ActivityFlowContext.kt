package com.pelvinex.android.vdca.app.events5

import android.app.Activity

class ActivityFlowContext(
    val sink: EventSink,
    val title: String,
    val tag: String,
    val activity: Activity,
    val ready: Boolean = false
) : Listener<EventSink> {

    fun eventSink(): EventSink = sink

    fun callback(): EventSink = sink

    fun context(): Activity = activity

    fun activity(): Activity = activity

    val payload: String
        get() = title

    val eventType: String
        get() = tag

    fun requestMessageId(): String = title

    fun validationData(): String = tag

    fun primaryId(): String = title

    fun secondaryId(): String = tag
}
