package com.pelvinex.android.vdca.app.stepup

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity.StepUpActivity
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest

/** Starts the in-app step up for a card from the screen that asked for it. */
object StepUpLauncher {

    @JvmStatic
    fun launch(
        context: Context?,
        flowType: String?,
        sessionId: String?,
        referenceId: String?,
        activity: Activity,
        cardReference: String?,
        source: String?,
        extras: Bundle?
    ) {
        val request = VSURequest(
            referenceId ?: cardReference.orEmpty(),
            sessionId.orEmpty(),
            flowType.orEmpty(),
            source.orEmpty(),
            null
        )
        val intent = StepUpActivity.createIntent(context ?: activity, request)
        extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
    }
}
