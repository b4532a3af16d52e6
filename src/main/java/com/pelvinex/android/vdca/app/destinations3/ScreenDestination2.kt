package com.pelvinex.android.vdca.app.destinations3

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.contact2.Contact
import com.pelvinex.android.vdca.app.login.AuthorizeOtpArgs
import com.pelvinex.android.vdca.app.login.secondaryOtpDestination
import com.pelvinex.android.vdca.app.navtype.SerializableNavTypeHolder

/**
 * The code screen for the contact the user picked to verify their identity with; the contact
 * travels in the route as a serialized [Contact].
 */
object ScreenDestination2 : ResultSpec<AuthorizeOtpArgs> {

    private const val CONTACT_ARG = "session"

    override val baseRoute: String = "authorize_otp"

    override val route: String = "$baseRoute/{$CONTACT_ARG}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(CONTACT_ARG) {
                type = SerializableNavTypeHolder.getSerializableNavType()
            }
        )

    override fun argsFrom(bundle: Bundle?): AuthorizeOtpArgs {
        val contact = SerializableNavTypeHolder.getSerializableNavType().safeGet(bundle, CONTACT_ARG)
            ?: throw RuntimeException("'$CONTACT_ARG' argument is mandatory, but was not present!")
        return AuthorizeOtpArgs(contact)
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): AuthorizeOtpArgs {
        val contact = SerializableNavTypeHolder.getSerializableNavType().get(savedStateHandle, CONTACT_ARG)
            ?: throw RuntimeException("'$CONTACT_ARG' argument is mandatory, but was not present!")
        return AuthorizeOtpArgs(contact)
    }

    override fun invoke(navArgs: AuthorizeOtpArgs): Direction = buildDirection(navArgs.session)

    fun buildDirection(contact: Contact): Direction = Direction(
        route = "$baseRoute/" + SerializableNavTypeHolder.getSerializableNavType().serializeValue(contact)
    )

    @Composable
    override fun DestinationScope<AuthorizeOtpArgs>.Content() {
        secondaryOtpDestination(destinationsNavigator, navArgs)
    }
}
