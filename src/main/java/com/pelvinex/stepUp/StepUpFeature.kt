package com.pelvinex.stepUp

interface StepUpFeature {
    fun startStepUp(request: StepUpRequest)
}
