package com.pelvinex.android.vdca.app.navigation2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.pelvinex.android.vdca.app.actionicons.ReceiptScreen

/** Full-screen view of a digital receipt; its argument is the receipt's PDF document as Base64 text. */
object RouteDestination : ArgsDestinationSpec<String> {

    private const val DOCUMENT = "document"

    override val baseRoute: String = "receipt_document"

    override val route: String = "$baseRoute/{$DOCUMENT}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument(DOCUMENT) { type = DestinationsStringNavType })

    override val deepLinks: List<NavDeepLink>
        get() = super<ArgsDestinationSpec>.deepLinks

    override val style: DestinationStyle get() = super<ArgsDestinationSpec>.style

    override fun argsFrom(bundle: Bundle?): String =
        DestinationsStringNavType.safeGet(bundle, DOCUMENT)
            ?: throw RuntimeException("'$DOCUMENT' argument is mandatory, but was not present!")

    override fun argsFrom(savedStateHandle: SavedStateHandle): String =
        DestinationsStringNavType.get(savedStateHandle, DOCUMENT)
            ?: throw RuntimeException("'$DOCUMENT' argument is mandatory, but was not present!")

    override fun argsFrom(navBackStackEntry: NavBackStackEntry): String = super<ArgsDestinationSpec>.argsFrom(navBackStackEntry)

    override operator fun invoke(navArgs: String): Direction =
        Direction(route = baseRoute + "/" + DestinationsStringNavType.serializeValue(DOCUMENT, navArgs))

    @Composable
    override fun DestinationScope<String>.Content() {
        ReceiptScreen(navArgs, destinationsNavigator)
    }
}
