/*
 * Passes a sign-in form snapshot to the view model's signIn when invoked. All values are fixed at
 * construction, so a later call submits that snapshot rather than the current fields.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.enrollment2.PrefillUsername
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

class InputValidation(
    private val viewModel: InputViewModel,
    private val isValid: Boolean,
    private val inputField: PrefillUsername,
    private val uiState: InputUiState,
    private val previousState: InputUiState,
) : () -> Unit {

    override fun invoke() { validateInputs() }

    fun validateInputs() {
        // previousState goes in as passwordState, so callers must put the password field's state
        // in that constructor slot.
        viewModel.signIn(
            formValid = isValid,
            prefill = inputField,
            usernameState = uiState,
            passwordState = previousState,
        )
    }
}
