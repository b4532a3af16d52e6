/*
 * Navigation callback that opens the web-page destination with the biometric gate's learn-more URL
 * and the footer learn-more title, using the navigator passed in.
 */
package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.WebPageDestination
import com.pelvinex.app.vbaagent.R

/**
 * Navigates to the learn-more web page.
 */
internal class LearnMoreNavigationCallback(
    private val viewModel: InputViewModel
) : (DestinationsNavigator) -> Unit {

    override fun invoke(navigator: DestinationsNavigator) {
        // The URL is read from the view model when the callback runs, not when it is built.
        navigator.navigate(
            WebPageDestination.directionFor(
                url = viewModel.getBiometricGate().learnMoreUrl,
                title = R.string.mep_signin_mep_si_footer_learn_more
            )
        )
    }
}
