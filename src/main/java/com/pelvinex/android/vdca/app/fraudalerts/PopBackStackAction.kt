/*
 * Singleton callable that pops the top entry off the given navigator's back stack.
 */
package com.pelvinex.android.vdca.app.fraudalerts

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

object PopBackStackAction : (DestinationsNavigator) -> Unit {

    override fun invoke(navigator: DestinationsNavigator) {
        navigator.popBackStack()
    }
}
