package com.pelvinex.android.vdca.app.destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.passwordreset2.ResetPasswordScreen
import com.pelvinex.android.vdca.app.resetpassword.ChangePasswordArgs

/**
 * The change-password screen a sign-in goes to when the server asks the user of [ChangePasswordArgs.username]
 * for a new password.
 */
object RouteDestination : ResultSpec<ChangePasswordArgs> {

    private const val USERNAME_ARG = "username"

    override val baseRoute: String = "change_password"

    override val route: String = "$baseRoute/{$USERNAME_ARG}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(USERNAME_ARG) {
                type = DestinationsStringNavType
            }
        )

    override fun argsFrom(bundle: Bundle?): ChangePasswordArgs {
        val username = DestinationsStringNavType.safeGet(bundle, USERNAME_ARG)
            ?: throw RuntimeException("'$USERNAME_ARG' argument is mandatory, but was not present!")
        return ChangePasswordArgs(username)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): ChangePasswordArgs {
        val username = DestinationsStringNavType.get(savedStateHandle, USERNAME_ARG)
            ?: throw RuntimeException("'$USERNAME_ARG' argument is mandatory, but was not present!")
        return ChangePasswordArgs(username)
    }

    override fun invoke(navArgs: ChangePasswordArgs): Direction = buildDirection(navArgs.username)

    fun buildDirection(username: String): Direction = Direction(
        route = "$baseRoute/" + DestinationsStringNavType.serializeValue(USERNAME_ARG, username)
    )

    @Composable
    override fun DestinationScope<ChangePasswordArgs>.Content() {
        ResetPasswordScreen(
            navigator = destinationsNavigator,
            resultNavigator = resultBackNavigator<String>(),
        )
    }
}
