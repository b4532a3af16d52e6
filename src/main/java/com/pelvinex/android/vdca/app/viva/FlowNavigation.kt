/*
 * Shows the flow's screens in a Compose Destinations host, using the root graph of the imported
 * NavGraphs and StartDestination as the first route, with navigation driven by the controller the
 * caller passes in.
 */
package com.pelvinex.android.vdca.app.viva

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.rememberNavHostEngine
import com.pelvinex.android.vdca.app.navigation2.RouteDestination2 as StartDestination
import com.pelvinex.android.vdca.app.actionicons.StringTable as NavGraphs

@Composable
fun NavHost(modifier: Modifier = Modifier, controller: NavHostController) {
    // Remembered so the same engine is kept across recompositions instead of being rebuilt.
    val engine = rememberNavHostEngine()
    DestinationsNavHost(
        navGraph = NavGraphs.root,
        modifier = modifier,
        startRoute = StartDestination,
        engine = engine,
        navController = controller,
    )
}
