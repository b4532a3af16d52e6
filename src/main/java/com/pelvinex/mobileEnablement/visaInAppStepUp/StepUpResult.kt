package com.pelvinex.mobileEnablement.visaInAppStepUp

data class StepUpResult(val requestId: String)
