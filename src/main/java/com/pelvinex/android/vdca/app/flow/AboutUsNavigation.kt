/*
 * Opens a web page built from the biometric gate's aboutUsUrl and the About Us title string.
 * AboutUsClick registers it as a one-shot callback, so it runs once the navigation command
 * supplies a navigator.
 */
package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.WebPageDestination
import com.pelvinex.app.vbaagent.R

class AboutUsNavigation(private val viewModel: InputViewModel) : (DestinationsNavigator) -> Unit {

    override fun invoke(navigator: DestinationsNavigator) { navigateToAboutUs(navigator) }

    fun navigateToAboutUs(navigator: DestinationsNavigator) {
        val token = viewModel.getBiometricGate().aboutUsUrl
        val direction = WebPageDestination.directionFor(token, R.string.mep_signin_mep_nav_aboutus)
        navigator.navigate(direction)
    }
}
