/*
 * Shows the app's root navigation graph in Compose, starting at SingletonScreenDestination.
 */
package com.pelvinex.mobileEnablement.featureModules.cardEligibilityFeature

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.rememberNavHostEngine
import com.pelvinex.android.vdca.app.destination.SingletonScreenDestination
import com.pelvinex.android.vdca.app.input.NavGraphs

/**
 * The caller owns navHostController, so code outside this composable can navigate the same graph
 * that it shows.
 */
@Composable
fun AppNavHost(
    modifier: Modifier = Modifier,
    navHostController: NavHostController,
) {

    DestinationsNavHost(
        modifier = modifier,
        navGraph = NavGraphs.root,
        startRoute = SingletonScreenDestination,
        navController = navHostController,
        engine = rememberNavHostEngine()
    )
}
