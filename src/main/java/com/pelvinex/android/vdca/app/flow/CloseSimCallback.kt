package com.pelvinex.android.vdca.app.flow

/**
 * Hands a [CloseSimThenNavigate] to the view model's callback dispatcher.
 */
internal class CloseSimCallback(
    private val viewModel: InputViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.dismissThen(CloseSimThenNavigate(viewModel))
    }
}
