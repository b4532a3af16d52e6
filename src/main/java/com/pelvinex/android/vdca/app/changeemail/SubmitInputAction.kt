/*
 * Callback that, in the view model's scope, tracks the Start step and then calls showDialog with
 * the input's current value as the email.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.pelvinex.android.vdca.app.events.ScreenState.Step.Start
import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class SubmitInputAction(
    private val owner: ChangeEmailViewModel,
    private val state: InputUiState
) : () -> Unit {
    override fun invoke() {
        with(owner) {
            enrollObserver.track(Start)
            showDialog(
                email = state.value
            )
        }
    }
}
