package com.pelvinex.android.vdca.app.navigation

import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import com.pelvinex.android.vdca.app.destinations3.ArgsDestination
import com.pelvinex.android.vdca.app.destinations3.ContentDestination
import com.pelvinex.android.vdca.app.destinations3.EnumRouteDestination
import com.pelvinex.android.vdca.app.destinations3.LoginDestination
import com.pelvinex.android.vdca.app.destinations3.ResultDestination
import com.pelvinex.android.vdca.app.destinations3.ResultDestination2
import com.pelvinex.android.vdca.app.destinations3.ResultDestination3
import com.pelvinex.android.vdca.app.destinations3.RouteDestination
import com.pelvinex.android.vdca.app.destinations3.RouteDestination2
import com.pelvinex.android.vdca.app.destinations3.RouteDestination3
import com.pelvinex.android.vdca.app.destinations3.ScreenDestination
import com.pelvinex.android.vdca.app.destinations3.ScreenDestination2
import com.pelvinex.android.vdca.app.destinations3.VdcaNavHostScreens3
import com.pelvinex.android.vdca.app.destinations3.WebPageDestination

/** The navigation graphs of the sign-in screens: one graph starting at the sign-in screen. */
object NavGraphs {

    val appNavGraph: NavGraphSpec = object : NavGraphSpec {
        override val route: String = "login"
        override val startRoute: Route = ResultDestination2

        // Keyed by route, the start destination first: when another destination has the same
        // route it does not replace the start, so the graph always holds its start destination.
        override val destinationsByRoute: Map<String, DestinationSpec<*>> =
            LinkedHashMap<String, DestinationSpec<*>>().apply {
                put(ResultDestination2.route, ResultDestination2)
                listOf<DestinationSpec<*>>(
                    VdcaNavHostScreens3,
                    EnumRouteDestination,
                    LoginDestination,
                    ResultDestination,
                    ResultDestination3,
                    RouteDestination2,
                    RouteDestination3,
                    ScreenDestination,
                    ScreenDestination2,
                    RouteDestination,
                    ContentDestination,
                    ArgsDestination,
                    WebPageDestination,
                ).filter { it.route.isNotEmpty() } // a route whose name is hidden (empty here) can't be registered
                    .forEach { destination -> putIfAbsent(destination.route, destination) }
            }
    }
}
