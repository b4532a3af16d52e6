/*
 * A stateless function object: given a navigator, it navigates to the result screen, and its
 * single instance serves every caller.
 */
package com.pelvinex.android.vdca.app.enrollotp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations2.ResultScreenDestination

internal object NavigateToDestination : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) {
        navigator.navigate(ResultScreenDestination)
    }
}
