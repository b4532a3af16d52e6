package com.pelvinex.android.vdca.app.flow

/** Opens forgot password, then dismisses the alert dialog. */
internal class RefreshAndClearAlert(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onForgotPasswordClicked()
        viewModel.getAlertDialog().value = null
    }
}
