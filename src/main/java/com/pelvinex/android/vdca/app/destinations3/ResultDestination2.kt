package com.pelvinex.android.vdca.app.destinations3

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.pelvinex.android.vdca.app.flow.SignInScreen

/**
 * The sign-in screen, start of the login graph. The other login screens pop back to it when
 * their flow ends.
 */
object ResultDestination2 : SignInPasswordDestination {

    override val baseRoute: String = "sign_in"
    override val route: String = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SignInScreen(
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<String>(),
        )
    }
}
