package com.pelvinex.mobileEnablement.visaInAppStepUp

import android.content.Context
import com.pelvinex.android.vdca.app.stepup3.StepUpRequestHandler as StepUpRequestHandlerImpl

object StepUpFactory {

    @JvmStatic
    fun createRequestHandler(context: Context, callback: StepUpCallback2): StepUpRequestHandler =
        StepUpRequestHandlerImpl(context, callback)
}
