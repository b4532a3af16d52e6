package com.pelvinex.stepUp.model

data class StepUpError(
    val type: StepUpErrorType,
    val correlationId: String,
    val errorDescription: String = ""
)
