/*
 * Shows a Compose Destinations navigation host whose graph comes from NavGraphRegistry and whose
 * first screen is StartDestination.
 */
package com.pelvinex.enrollUi

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.rememberNavHostEngine
import com.pelvinex.android.vdca.app.destinations2.StartDestination
import com.pelvinex.android.vdca.app.navigation.NavGraphRegistry

@Composable
fun showNavHost(
    modifier: Modifier = Modifier,
    navigator: NavHostController
) {
    // The caller supplies and owns the NavHostController, so it can navigate from outside;
    // rememberNavHostEngine keeps one engine across recompositions.
    DestinationsNavHost(
        navGraph = NavGraphRegistry.getNavGraph(),
        modifier = modifier,
        startRoute = StartDestination,
        engine = rememberNavHostEngine(),
        navController = navigator,
    )
}
