/*
 * Stateless singleton callback that navigates the given DestinationsNavigator to
 * ScreenDestination's direction; NavigateOrErrorLambda registers it when the network is connected.
 */
package com.pelvinex.android.vdca.app.enroll2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations2.ScreenDestination

internal object NavigateToDestinationLambda : (DestinationsNavigator) -> Unit {

        override fun invoke(navigator: DestinationsNavigator) {
            navigator.navigate(ScreenDestination.toDirection())
        }
    }
