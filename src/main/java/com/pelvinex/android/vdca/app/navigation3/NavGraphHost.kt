package com.pelvinex.android.vdca.app.navigation3

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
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
    @Composable
    fun AppNavHost(
        navController: NavHostController,
        paymentDetailsViewModel: PaymentDetailsViewModel,
        currentState: ScreenState,
        appActions: ToolbarBackListener,
    ) {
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
                    NavDestinationContent(
                        navController = navController,
                        currentState = currentState,
                        appActions = appActions
                    ).renderContent(this, it)
                }
                composable(route = EncodedString.SlotString.value) {
                    NavDestinationContent2(
                        navController = navController,
                        currentState = currentState
                    ).renderContent(this, it)
                }
                composable(route = EncodedString.RotatedString.value) {
                    NavHostContentLambda(
                        navController = navController,
                        currentState = currentState
                    ).renderContent(this, it)
                }
                composable(route = EncodedString.BlockCipherString.value) {
                    NavHostContent3(
                        navController = navController,
                        currentState = currentState,
                    ).Content(this, it)
                }
                composable(route = EncodedString.XorString.value) {
                    TransactionNavComposable(
                        navController = navController,
                        currentState = currentState,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).content(this, it)
                }
                composable(route = EncodedString.ChainString.value) {
                    NavHostContent(
                        navController = navController,
                        currentState = currentState,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).renderContent(this, it)
                }
                composable(route = EncodedString.IndexedString.value) {
                    ComposeDestinationContent(
                        navController = navController,
                        currentState = currentState,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).Content(this, it)
                }
                composable(route = EncodedString.TableString.value) {
                    NavGraphContent(
                        navController = navController,
                        currentState = currentState,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).content(this, it)
                }
                composable(route = EncodedString.PairString.value) {
                    NavHostContent2(
                        navController = navController,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).Content(this, it)
                }
                composable(route = EncodedString.LongKeyString.value) {
                    AnimatedNavContent(
                        navController = navController,
                        currentState = currentState,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).content(this, it)
                }
                composable(route = EncodedString.HashedString.value) {
                    HashedContent(
                        navController = navController,
                        currentState = currentState,
                        paymentDetailsViewModel = paymentDetailsViewModel,
                    ).renderContent(this, it)
                }
            },
        )
    }

    private class NoEnterTransition :
        Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
        override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
            return EnterTransition.None
        }
    }

    private class NoExitTransition :
        Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
        override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
            return ExitTransition.None
        }
    }
}
