/*
 * Validates a step-up request, initializes event reporting, then starts the step-up activity from
 * a coroutine on the IO dispatcher. Before the activity starts, the handler's own listener is
 * placed in StepUpListenerRegistry. When that listener gets a result or an error, it forwards it
 * to the callback with this handler as the source and then clears the registry. A missing
 * reference id or config returns an error response straight away, and no activity is started.
 */
package com.pelvinex.android.vdca.app.stepup3

import android.content.Context
import com.pelvinex.android.vdca.app.kj.EventReporter
import com.pelvinex.android.vdca.app.sdk.VisaSdkManager
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.StepUpActivity
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpCallback2 as VsuCallback
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpError
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpRequestHandler as VsuRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StepUpRequestHandler(
    private val context: Context,
    val callback: VsuCallback
) : VsuRequestHandler {

    /**
     * Its userId tags the validation errors below.
     */
    private val errorInfo = VisaSdkManager.getInstance()

    private val listener = object : StepUpCallback2 {
        override fun onStepUpResult(stepupResult: StepUpResult) {
            callback.onStatus(this@StepUpRequestHandler, stepupResult)
            StepUpListenerRegistry.clearListener() // Clear listener upon completion
        }

        override fun onStepUpError(error: StepUpError?) {
            // A null error is not forwarded, but the registry is still cleared, so the callback
            // hears nothing in that case.
            error?.let {
                callback.onResponse(this@StepUpRequestHandler, it)
            }
            StepUpListenerRegistry.clearListener() // Clear listener on error
        }
    }

    override fun handleRequest(request: VSURequest) {
        // The checks run in order, so a request missing both values reports only the reference id
        // error.
        if (request.referenceId.isEmpty()) {
            callback.onResponse(this, StepUpError(StepUpErrorType.EmptyEncryptPayload, errorInfo.userId))
            return
        }
        if (request.config.isEmpty()) {
            callback.onResponse(this, StepUpError(StepUpErrorType.EmptyEventType, errorInfo.userId))
            return
        }

        val eventReporter = EventReporter
        eventReporter.initialize(context, request.appId)

        // The coroutine is not tied to any lifecycle, and handleRequest returns before the
        // activity is started.
        CoroutineScope(Dispatchers.IO).launch {
            launchActivity(request)
        }
    }

    private fun launchActivity(request: VSURequest) {
        // Registering first puts the listener in the registry before the activity is started.
        StepUpListenerRegistry.setListener(listener)
        val stepUpIntent = StepUpActivity.createIntent(
            context,
            request
        )
        context.startActivity(stepUpIntent)
    }
}
