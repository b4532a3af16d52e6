package com.pelvinex.android.vdca.app.stepup3

import android.content.Context
import com.pelvinex.android.vdca.app.nz.EventReporter
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.StepUpActivity
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visaInAppStepUp.b
import com.pelvinex.mobileEnablement.visaInAppStepUp.c
import com.pelvinex.mobileEnablement.visaInAppStepUp.d
import com.pelvinex.mobileEnablement.visaInAppStepUp.e
import com.pelvinex.mobileEnablement.visaInAppStepUp.i
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StepUpRequestHandler(
    private val context: Context,
    val callback: i
) : e {

    private val errorInfo = VisaSdkManager.getInstance()

    private val listener = object : StepUpCallback2 {
        override fun onStepUpResult(stepupResult: c) {
            callback.c(this@StepUpRequestHandler, stepupResult)
            StepUpListenerRegistry.clearListener() // Clear listener upon completion
        }

        override fun onStepUpError(error: b?) {
            error?.let {
                callback.c(this@StepUpRequestHandler, it)
            }
            StepUpListenerRegistry.clearListener() // Clear listener on error
        }
    }

    override fun d(request: VSURequest) {
        if (request.c().isEmpty()) {
            callback.c(this, b(d.EmptyEncryptPayload, errorInfo.userId))
            return
        }
        if (request.d().isEmpty()) {
            callback.c(this, b(d.EmptyEventType, errorInfo.userId))
            return
        }

        val eventReporter = EventReporter
        eventReporter.initialize(context, request.e())

        CoroutineScope(Dispatchers.IO).launch {
            launchActivity(request)
        }
    }

    private fun launchActivity(request: VSURequest) {
        StepUpListenerRegistry.setListener(listener)
        val stepUpIntent = StepUpActivity.b(
            context,
            request
        )
        context.startActivity(stepUpIntent)
    }
}
