/*
 * Builds the app's single navigation graph and maps each route constant from EncodedString to a
 * destination object that renders that screen. AppNavHost receives the controller, the payment
 * view model, the current screen state and the toolbar back listener. It hands each destination
 * only the subset of these that its constructor takes. All four transition slots resolve to None,
 * so every push and pop swaps screens without animation. Navigation happens through the shared
 * navController, which each destination gets so it can move to another route.
 */
package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.pelvinex.android.vdca.app.crashreport.EncodedString
import com.pelvinex.android.vdca.app.crashreport.ToolbarBackListener
import com.pelvinex.android.vdca.app.reactivate.PaymentDetailsViewModel
import com.pelvinex.android.vdca.app.reactivate.ScreenState

/**
 * Hosts the navigation graph with all app destinations.
 */
object NavGraphHost {
    /**
     * Call this from a composable scope; currentState is captured at composition, so destinations
     * see a new value only after the caller recomposes with it.
     */
    @Composable
    fun AppNavHost(
        navController: NavHostController,
        paymentDetailsViewModel: PaymentDetailsViewModel,
        currentState: ScreenState,
        appActions: ToolbarBackListener,
    ) {
        // startDestination must equal one of the routes registered in builder, here the first one,
        // or the graph cannot be built; route = null leaves the graph itself without a route.
        NavHost(
            navController = navController,
            startDestination = EncodedString.PrefixedString.value,
            route = null,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = NoEnterTransition(),
            popExitTransition = NoExitTransition(),
            builder = {
                composable(route = EncodedString.PrefixedString.value) {
                    // Only this destination receives appActions, and its content is rendered with
                    // the scope and back-stack entry alone.
                    NavDestinationContent(navController, currentState, appActions).renderContent(this, it)
                }
                composable(route = EncodedString.SlotString.value) {
                    // A new content object is built each time this destination composes, so it
                    // should keep no state of its own between compositions.
                    NavDestinationContent2(navController, currentState).renderContent(this, it, currentComposer, 0)
                }
                composable(route = EncodedString.RotatedString.value) {
                    NavHostContentLambda(navController, currentState).renderContent(this, it, currentComposer, 0)
                }
                composable(route = EncodedString.BlockCipherString.value) {
                    NavHostContent3(navController, currentState).Content(this, it, currentComposer, 0)
                }
                composable(route = EncodedString.XorString.value) {
                    TransactionNavComposable(navController, currentState, paymentDetailsViewModel).content(this, it, currentComposer, 0)
                }
                composable(route = EncodedString.ChainString.value) {
                    NavHostContent(navController, paymentDetailsViewModel, currentState).renderContent(this, it, currentComposer, 0)
                }
                composable(route = EncodedString.IndexedString.value) {
                    ComposeDestinationContent(navController, currentState, paymentDetailsViewModel).Content(this, it, currentComposer, 0)
                }
                composable(route = EncodedString.TableString.value) {
                    NavGraphContent(navController, paymentDetailsViewModel, currentState).content(this, it)
                }
                composable(route = EncodedString.PairString.value) {
                    // This destination gets no currentState, only the controller and the view
                    // model.
                    NavHostContent2(navController, paymentDetailsViewModel).Content(this, it)
                }
                composable(route = EncodedString.LongKeyString.value) {
                    AnimatedNavContent(navController, paymentDetailsViewModel, currentState).Content(this, it)
                }
                composable(route = EncodedString.HashedString.value) {
                    NavGraphHostRoute(navController, paymentDetailsViewModel, currentState).c(this, it)
                }
            },
        )
    }

    /**
     * Implements Function1 directly so an instance fits the popEnterTransition lambda slot; the
     * scope argument is ignored.
     */
    private class NoEnterTransition :
        Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
        override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
            return EnterTransition.None
        }
    }

    /**
     * Counterpart used for popExitTransition, likewise ignoring its scope and returning no
     * animation.
     */
    private class NoExitTransition :
        Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
        override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
            return ExitTransition.None
        }
    }
}
