package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Navigates to the service destination.
 */
internal class NavigateToServiceCallback(
    private val viewModel: InputViewModel
) : (DestinationsNavigator) -> Unit {

    override fun invoke(navigator: DestinationsNavigator) {
        navigator.navigate(viewModel.getAnalyticsTracker().serviceDirection())
    }
}
