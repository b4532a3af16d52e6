package com.pelvinex.android.vdca.app.bridge

import com.pelvinex.android.vdca.app.events5.LoginState
import com.pelvinex.android.vdca.app.stepup5.VCVStepUpResponse

internal object EventConverter {
    fun convert(state: LoginState): VCVStepUpResponse = VCVStepUpResponse(state.transactionId)
}
