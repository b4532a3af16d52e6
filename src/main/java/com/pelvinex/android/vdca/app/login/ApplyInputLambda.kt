/*
 * Binds one captured input state to its owner, so a later no-argument call submits that state
 * through submitCode.
 */
package com.pelvinex.android.vdca.app.login

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

/**
 * Submits the captured input state through the owner.
 */
internal class ApplyInputLambda(
    private val owner: EnterOtpViewModel,
    private val inputState: InputUiState,
) : () -> Unit {
    /**
     * Callers can invoke either this or applyInputState directly.
     */
    override fun invoke() = applyInputState()

    internal fun applyInputState() {
        owner.submitCode(inputState)
    }
}
