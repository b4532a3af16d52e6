/*
 * Stateless function object that ResetPasswordCoroutine hands to
 * NavigationResultFlows.setOnceCallback after the session use case's result arrives. That call
 * sends navigation back to ResultDestination.
 */
package com.pelvinex.android.vdca.app.passwordreset2

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.ResultDestination

/**
 * Pops the back stack to [ResultDestination], keeping that destination.
 */
internal class PopBackStackLambda private constructor() : (DestinationsNavigator) -> Unit {

    override fun invoke(defaultNavigationDestination: DestinationsNavigator) = popToRoute(defaultNavigationDestination)

    fun popToRoute(defaultNavigationDestination: DestinationsNavigator) {
        // The false argument keeps ResultDestination on the stack and removes only the entries
        // above it.
        defaultNavigationDestination.popBackStack(ResultDestination, false)
    }

    companion object {
        /**
         * The constructor is private, so this is the only instance, shared by all callers.
         */
        val instance = PopBackStackLambda()
    }
}
