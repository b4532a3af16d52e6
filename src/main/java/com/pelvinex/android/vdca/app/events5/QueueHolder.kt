package com.pelvinex.android.vdca.app.events5

import com.pelvinex.android.vdca.app.lo.ScopedStepUpHandler
import com.pelvinex.android.vdca.app.lo.StepUpDispatcher

object QueueHolder {
    val queue: RequestQueue by lazy { StepUpDispatcher(ScopedStepUpHandler()) }
}
