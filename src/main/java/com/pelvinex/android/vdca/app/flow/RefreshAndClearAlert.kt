package com.pelvinex.android.vdca.app.flow

/** Refreshes the content, then dismisses the alert dialog. */
internal class RefreshAndClearAlert(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshContent()
        viewModel.getAlertDialog().value = null
    }
}
