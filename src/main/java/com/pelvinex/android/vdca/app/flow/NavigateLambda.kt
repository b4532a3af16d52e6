/*
 * Singleton navigation callback that sends the given destinations navigator to a new
 * RouteDestination2; ClickHandlerLambda registers it as a one-time callback.
 */
package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.RouteDestination2

object NavigateLambda : Function1<com.ramcosta.composedestinations.navigation.DestinationsNavigator, Unit> {
    override fun invoke(navigator: com.ramcosta.composedestinations.navigation.DestinationsNavigator) {
        navigator.navigate(RouteDestination2())
    }
}
