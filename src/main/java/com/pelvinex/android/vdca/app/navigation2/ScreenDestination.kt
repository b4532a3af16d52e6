package com.pelvinex.android.vdca.app.navigation2

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.pelvinex.android.vdca.app.actionicons.ReviewScreen

/**
 * Summary of the alert's reviewed transactions. A transaction opened again from it (review mode) pops back here,
 * and its submit button leads to the [ResultDestination].
 */
object ScreenDestination : DirectionDestination {

    override val baseRoute: String = "transactions_review"

    override val route: String = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ReviewScreen(navigator = destinationsNavigator)
    }
}
