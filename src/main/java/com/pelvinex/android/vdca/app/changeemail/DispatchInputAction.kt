/*
 * Zero-argument callback that hands a submit action for the captured input state to the view
 * model.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class DispatchInputAction(
    private val owner: ChangeEmailViewModel,
    private val validate: Boolean,
    private val state: InputUiState
) : () -> Unit {
    override fun invoke() {
        // The validate flag is passed through unchanged; whether and when the submit runs is left
        // to runUnlessLoading.
        owner.runUnlessLoading(
            validate,
            SubmitInputAction(
                owner = owner,
                state = state
            )
        )
    }
}
