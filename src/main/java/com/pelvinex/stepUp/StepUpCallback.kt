package com.pelvinex.stepUp

import com.pelvinex.stepUp.model.StepUpError
import com.pelvinex.stepUp.model.StepUpSuccess

interface StepUpCallback {
    fun stepUpSuccess(successFlow: StepUpSuccess)

    fun stepUpFailed(failureFlow: StepUpError)
}
