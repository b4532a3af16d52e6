/*
 * Callback that dismisses the current alert by setting the view model's alert-dialog value to
 * null.
 */
package com.pelvinex.android.vdca.app.flow

/**
 * Dismisses the alert dialog.
 */
internal class ClearAlertCallback(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.getAlertDialog().value = null
    }
}
