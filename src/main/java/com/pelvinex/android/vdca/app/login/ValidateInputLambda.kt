package com.pelvinex.android.vdca.app.login

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

/**
 * Runs the owner's input check and, as its follow-up action, submits
 * the given input state through [ApplyInputLambda].
 */
internal class ValidateInputLambda(
    private val owner: EnterOtpViewModel,
    private val showErrors: Boolean,
    private val inputState: InputUiState,
) : () -> Unit {
    override fun invoke() = validateInput()

    internal fun validateInput() {
        owner.checkInput(showErrors, ApplyInputLambda(owner, inputState))
    }
}
