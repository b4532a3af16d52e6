/*
 * Like PasswordToggleAction, this callback hands its stored field state and owner to
 * ResetPasswordViewModel.handleInputState when it runs.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class StateUpdateAction(
    private val owner: ResetPasswordViewModel,
    private val state: InputUiState
) : () -> Unit {

    override fun invoke() = applyStateChange()

    private fun applyStateChange() {
        ResetPasswordViewModel.handleInputState(owner, state)
    }
}
