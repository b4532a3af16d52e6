/*
 * Defers one call as a no-argument function: each invoke passes the stored flag and a new
 * ClearInputLambda over the same owner and state to setEnabledWithAction.
 */
package com.pelvinex.android.vdca.app.login

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class ApplyStateLambda(
    private val owner: EnterOtpViewModel,
    private val enabled: Boolean,
    private val state: InputUiState
) : Function0<Unit> {
    override fun invoke() {
        applyState()
    }

    fun applyState() {
        owner.setEnabledWithAction(enabled, ClearInputLambda(owner, state))
    }
}
