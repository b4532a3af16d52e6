package com.pelvinex.android.vdca.app.flow

/** Opens forgot username, then dismisses the alert dialog. */
internal class RefreshViewAndClearAlert(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onForgotUsernameClicked()
        viewModel.getAlertDialog().value = null
    }
}
