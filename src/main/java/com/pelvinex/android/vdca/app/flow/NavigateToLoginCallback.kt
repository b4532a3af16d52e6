package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.forgotpassword.SignInNavArgs

/**
 * Navigates to the login destination, prefilled with the selected username if there
 * is one, otherwise with the text of the primary input.
 */
internal class NavigateToLoginCallback(
    private val viewModel: InputViewModel
) : (DestinationsNavigator) -> Unit {

    override fun invoke(navigator: DestinationsNavigator) {
        val sel = viewModel.getSelectionState().value
        val loginArgs = if (sel != null) {
            SignInNavArgs.LoginArgs(
                prefillOriginal = sel.original,
                prefillMasked = sel.masked
            )
        } else {
            SignInNavArgs.LoginArgs(
                username = viewModel.getPrimaryInput().input.value.value
            )
        }
        navigator.navigate(viewModel.getRouteProvider().openForRequest(loginArgs) ?: return)
    }
}
