package com.pelvinex.mobileEnablement.visaInAppStepUp

data class StepUpError(
    val type: StepUpErrorType,
    val message: String,
    val errorMessages: String = ""
)
