package com.pelvinex.android.vdca.app.input

import com.pelvinex.android.vdca.app.destination.SingletonScreenDestination
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route

/** The navigation graphs of the card eligibility screens: one root graph starting at the eligibility screen. */
object NavGraphs {

    val root: NavGraphSpec = object : NavGraphSpec {
        override val route: String = "root"
        override val startRoute: Route = SingletonScreenDestination
        override val destinationsByRoute: Map<String, DestinationSpec<*>> =
            listOf<DestinationSpec<*>>(SingletonScreenDestination).associateBy { it.route }
    }
}
