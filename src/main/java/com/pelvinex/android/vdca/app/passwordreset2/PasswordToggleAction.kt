/*
 * A no-argument callback that, when run, hands its stored field state and view model to
 * ResetPasswordViewModel.handleInputState.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class PasswordToggleAction(
    private val owner: ResetPasswordViewModel,
    private val state: InputUiState
) : () -> Unit {

    override fun invoke() = applyState()

    private fun applyState() {
        ResetPasswordViewModel.handleInputState(owner, state)
    }
}
