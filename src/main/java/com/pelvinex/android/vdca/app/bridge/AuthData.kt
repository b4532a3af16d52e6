package com.pelvinex.android.vdca.app.bridge

import com.pelvinex.android.vdca.app.stepup5.VCVStepUpResponse
import com.pelvinex.mobileEnablement.visaInAppStepUp.StepUpResult

internal object AuthData {
    fun fromStepUpResult(result: StepUpResult): VCVStepUpResponse = VCVStepUpResponse(result.requestId)
}
