/*
 * Zero-argument callback that asks the view model to exit the scene.
 */
package com.pelvinex.android.vdca.app.flow

internal class PulseStatusCallback(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.exitScene()
    }
}
