package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.enrollment2.LoginCredentials

/**
 * Passes [LoginCredentials.Empty] to the view model's action handler.
 */
internal class HandleEmptyCredentialsCallback(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.startFlows(LoginCredentials.Empty)
    }
}
