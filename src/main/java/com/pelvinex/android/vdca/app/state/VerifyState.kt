package com.pelvinex.android.vdca.app.state

import com.pelvinex.mobileEnablement.uiUtil.StringValue

/**
 * Verification states, all VerifyState: idle, three sealed steps, resend/submit actions, and a
 * sealed result whose success carries a StringValue and whose failure carries a Throwable.
 */
interface VerifyState : SimState {
    object VerifyIdle : VerifyState

    sealed interface VerifyStep : VerifyState {
        object VerifyStepFirst : VerifyStep
        object VerifyStepSecond : VerifyStep
        object VerifyStepThird : VerifyStep
    }

    sealed interface VerifyAction : VerifyState {
        object VerifyActionResend : VerifyAction
        object VerifyActionSubmit : VerifyAction
    }

    sealed interface VerifyResult : VerifyState {
        data class Success(val message: StringValue) : VerifyResult
        data class Failed(val error: Throwable) : VerifyResult
    }

    /**
     * A separate sealed group whose single Failed case also wraps a Throwable but is a different
     * type from VerifyResult.Failed.
     */
    sealed interface VerifyError : VerifyState {
        data class Failed(val error: Throwable) : VerifyError
    }
}
