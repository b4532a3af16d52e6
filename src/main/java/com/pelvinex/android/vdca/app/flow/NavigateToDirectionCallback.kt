/*
 * Navigation callback that holds one direction, fixed at construction, and navigates to it each
 * time it runs; CloseSimThenNavigate queues it this way.
 */
package com.pelvinex.android.vdca.app.flow

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction

/**
 * Navigates to the captured [direction].
 */
internal class NavigateToDirectionCallback(
    private val direction: Direction
) : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) {
        navigator.navigate(direction)
    }
}
