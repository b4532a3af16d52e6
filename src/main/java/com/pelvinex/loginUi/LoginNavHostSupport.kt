/*
 * Hosts the login screens in a Compose Destinations nav host built from NavGraphs.appNavGraph,
 * opening at ResultDestination2.
 */
package com.pelvinex.loginUi

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.rememberNavHostEngine
import com.pelvinex.android.vdca.app.destinations3.ResultDestination2
import com.pelvinex.android.vdca.app.navigation.NavGraphs

@Composable
fun loginNavHost(
    modifier: Modifier = Modifier,
    controller: NavHostController,
) {
    // The caller supplies the controller, so it can drive navigation in this host; the engine
    // comes from rememberNavHostEngine and is kept across recompositions.
    DestinationsNavHost(
        navGraph = NavGraphs.appNavGraph,
        modifier = modifier,
        startRoute = ResultDestination2,
        navController = controller,
        engine = rememberNavHostEngine(),
    )
}
