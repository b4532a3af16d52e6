package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Navigates to the forgot-username destination, if the route provider has one.
 */
internal class NavigateToServiceCallback(
    private val viewModel: InputViewModel
) : (DestinationsNavigator) -> Unit {

    override fun invoke(navigator: DestinationsNavigator) {
        navigator.navigate(viewModel.getRouteProvider().openLogin() ?: return)
    }
}
