/*
 * Stateless callback that pops the current destination off the given navigator's back stack.
 */
package com.pelvinex.android.vdca.app.changeemail

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

data object DismissPopBackStackAction : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) {
        navigator.popBackStack()
    }
}
