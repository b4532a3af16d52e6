/*
 * Supplies a navigation transition function that always returns ExitTransition.None, so
 * destinations using it leave without an exit animation.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object NoExitTransition2 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // Delegates to exitTransition, which ignores the scope.
        return exitTransition(scope)
    }

    fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        ExitTransition.None
}
