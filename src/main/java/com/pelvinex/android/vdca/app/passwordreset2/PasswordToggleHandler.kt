/*
 * A callback that, each time it runs, calls setLoading on the view model with its enabled flag and
 * a new PasswordToggleAction wrapping the stored state.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class PasswordToggleHandler(
    private val owner: ResetPasswordViewModel,
    private val enabled: Boolean,
    private val state: InputUiState
) : Function0<Unit> {

    override fun invoke() = dispatchToggle()

    private fun dispatchToggle() {
        owner.setLoading(enabled, PasswordToggleAction(owner, state))
    }
}
