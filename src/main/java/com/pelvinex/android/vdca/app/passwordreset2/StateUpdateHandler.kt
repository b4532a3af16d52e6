/*
 * Each time it is invoked, this passes its enabled flag and a new StateUpdateAction for the stored
 * state to the view model's setLoading.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.mobileEnablement.uiComponents.textField.component.InputUiState

internal class StateUpdateHandler(
    private val owner: ResetPasswordViewModel,
    private val enabled: Boolean,
    private val state: InputUiState
) : Function0<Unit> {

    override fun invoke() = dispatchStateChange()

    private fun dispatchStateChange() {
        owner.setLoading(enabled, StateUpdateAction(owner, state))
    }
}
