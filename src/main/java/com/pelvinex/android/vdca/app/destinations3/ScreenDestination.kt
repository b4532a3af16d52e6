/*
 * Defines a navigation destination that shows ForgotPasswordScreen and takes
 * SignInNavArgs.LoginArgs, which holds three optional strings: username, prefillOriginal and
 * prefillMasked. Callers build a Direction from those values through invoke, toDirection or
 * buildDirection. On arrival, argsFrom reads the same three keys back from a Bundle or a
 * SavedStateHandle. Content then passes the args, a navigator and a String result back navigator
 * to the screen.
 */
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

import com.pelvinex.android.vdca.app.forgotpassword.ForgotPasswordScreen
import com.pelvinex.android.vdca.app.forgotpassword.SignInNavArgs

public object ScreenDestination : ResultSpec<SignInNavArgs.LoginArgs> {
    /**
     * This is declared before fullRoute because fullRoute reads it through the baseRoute getter
     * while the object is initialized. If it were moved below, the getter would still return null
     * at that point.
     */
    private val baseRouteValue = "".intern()
    private val fullRoute = baseRoute + ""
    private val usernameArg = "".intern()
    private val prefillOriginalArg = "".intern()
    private val prefillMaskedArg = "".intern()

    public override val route: String get() = fullRoute

    public override val baseRoute: String get() = baseRouteValue

    /**
     * Each argument has its own config object, and each one makes the argument a nullable string
     * with a null default.
     */
    public override val arguments: List<NamedNavArgument> get() = listOf(navArgument(usernameArg, com.pelvinex.android.vdca.app.destinations3.NullableStringArgConfigA), navArgument(prefillOriginalArg, com.pelvinex.android.vdca.app.destinations3.NullableStringArgConfigB), navArgument(prefillMaskedArg, com.pelvinex.android.vdca.app.destinations3.NullableStringArgConfigC))

    @Composable
    public override fun DestinationScope<SignInNavArgs.LoginArgs>.Content() {
        val scope = this
        val navArgs = scope.navArgs
        val destinationsNavigator = scope.destinationsNavigator
        // The result type is String, so the screen can only send a String result back to the
        // destination that opened it.
        val resultBackNavigator = scope.resultBackNavigator<kotlin.String>()
        ForgotPasswordScreen(navArgs, destinationsNavigator, resultBackNavigator)
    }

    public fun buildDirection(username: String?, prefillOriginal: String?, prefillMasked: String?): Direction {
        // The serialized values are appended in the order username, prefillOriginal,
        // prefillMasked, which is the same order as in arguments and in argsFrom.
        return Direction(baseRoute + "" +
        DestinationsStringNavType.serializeValue(usernameArg, username) + "" +
        DestinationsStringNavType.serializeValue(prefillOriginalArg, prefillOriginal) + "" +
        DestinationsStringNavType.serializeValue(prefillMaskedArg, prefillMasked))
    }

    /**
     * Accepts any SignInNavArgs but casts it to LoginArgs, so passing another subtype throws a
     * ClassCastException.
     */
    public fun toDirection(args: SignInNavArgs): Direction = invoke(args as SignInNavArgs.LoginArgs)

    public override fun invoke(navArgs: SignInNavArgs.LoginArgs): Direction {
        return buildDirection(navArgs.username, navArgs.prefillOriginal, navArgs.prefillMasked)
    }

    /**
     * Takes a Bundle that may be null and fills each LoginArgs field from the same key that
     * buildDirection serializes it under.
     */
    public override fun argsFrom(bundle: Bundle?): SignInNavArgs.LoginArgs {
        return SignInNavArgs.LoginArgs(DestinationsStringNavType.safeGet(bundle, usernameArg), DestinationsStringNavType.safeGet(bundle, prefillOriginalArg), DestinationsStringNavType.safeGet(bundle, prefillMaskedArg))
    }

    /**
     * Reads the same three keys from a SavedStateHandle instead of a Bundle.
     */
    public override fun argsFrom(savedStateHandle: SavedStateHandle): SignInNavArgs.LoginArgs {
        return SignInNavArgs.LoginArgs(DestinationsStringNavType.get(savedStateHandle, usernameArg), DestinationsStringNavType.get(savedStateHandle, prefillOriginalArg), DestinationsStringNavType.get(savedStateHandle, prefillMaskedArg))
    }
}
