package com.pelvinex.android.vdca.app.navigation

import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import com.pelvinex.android.vdca.app.destinations2.TypedDestinationSpec

class NavGraph2(
    override val route: String,
    override val startRoute: Route,
    private val destinations: List<TypedDestinationSpec<*>>,
    override val nestedNavGraphs: List<NavGraph2> = emptyList(),
) : NavGraphSpec {

    override val destinationsByRoute: Map<String, TypedDestinationSpec<*>> = destinations.associateBy { it.route }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavGraph2) return false
        if (route != other.route) return false
        if (startRoute != other.startRoute) return false
        if (destinations != other.destinations) return false
        if (nestedNavGraphs != other.nestedNavGraphs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = route.hashCode()
        result = 31 * result + startRoute.hashCode()
        result = 31 * result + destinations.hashCode()
        result = 31 * result + nestedNavGraphs.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavGraph(route=$route, startRoute=$startRoute, destinations=$destinations, nestedNavGraphs=$nestedNavGraphs)"
    }
}
