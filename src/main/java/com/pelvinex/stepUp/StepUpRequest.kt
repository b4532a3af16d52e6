package com.pelvinex.stepUp

import android.app.Activity

class StepUpRequest(
    val activity: Activity,
    val encPayload: String,
    val eventType: String,
    val callback: StepUpCallback
)
