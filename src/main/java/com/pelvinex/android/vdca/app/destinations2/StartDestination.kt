package com.pelvinex.android.vdca.app.destinations2

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.pelvinex.android.vdca.app.enroll2.EnrollScreen

/** First screen of the enrollment graph: the new user's details form. */
object StartDestination : UnitDestinationSpec {

   override val baseRoute: String = "enroll_start"

   override val route: String = baseRoute

   @Composable
   override fun DestinationScope<Unit>.Content() {
      EnrollScreen(destinationsNavigator)
   }
}
