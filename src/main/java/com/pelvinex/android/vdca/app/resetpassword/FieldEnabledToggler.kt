/*
 * Wraps a loading flag and an input state as a callback: invoke passes the flag to
 * owner.setLoading with a block that forwards inputState to handleInputState, and applyEnabled
 * just calls invoke.
 */
package com.pelvinex.android.vdca.app.resetpassword

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class FieldEnabledToggler(
    private val owner: ResetPasswordViewModel,
    private val enabled: Boolean,
    private val inputState: InputUiState
) : () -> Unit {

    override fun invoke() {
        val enabled = this.enabled
        owner.setLoading(
            enabled
        ) {
            ResetPasswordViewModel.handleInputState(owner, inputState)
        }
    }

    fun applyEnabled() {
        invoke()
    }
}
