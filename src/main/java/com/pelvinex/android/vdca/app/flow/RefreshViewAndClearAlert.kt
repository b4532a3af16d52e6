package com.pelvinex.android.vdca.app.flow

/** Refreshes the view, then dismisses the alert dialog. */
internal class RefreshViewAndClearAlert(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshView()
        viewModel.getAlertDialog().value = null
    }
}
