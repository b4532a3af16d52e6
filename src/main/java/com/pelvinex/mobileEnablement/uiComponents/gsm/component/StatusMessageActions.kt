package com.pelvinex.mobileEnablement.uiComponents.gsm.component

import com.pelvinex.android.vdca.app.combine.StatusMessageSink
import com.pelvinex.android.vdca.app.combine.setOnceCallback
import kotlinx.coroutines.flow.MutableStateFlow

/** Queues [action] as the one-shot status message callback of [flow]; the screen runs it on its message sink. */
fun execute(flow: MutableStateFlow<((StatusMessageSink) -> Unit)?>, action: StatusMessageSink.() -> Unit) =
    flow.setOnceCallback(action)
