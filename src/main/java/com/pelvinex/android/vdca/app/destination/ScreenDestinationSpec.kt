/*
 * Combines a no-argument direction destination with Destination2 typed to Unit, and settles every
 * member both supertypes declare by naming whose default body to call: arguments, deep links,
 * style and back-stack-entry parsing come from Destination2, while bundle and saved-state parsing
 * and building a Direction come from DirectionDestinationSpec.
 */
package com.pelvinex.android.vdca.app.destination

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

/**
 * Convenience that extends [DirectionDestinationSpec] and [Destination2].
 */
interface ScreenDestinationSpec : DirectionDestinationSpec, Destination2<Unit> {

    /**
     * Kotlin will not inherit a member that has default bodies in two interfaces, so each such
     * member must be overridden here, with super<...> choosing the supertype.
     */
    override val arguments: List<NamedNavArgument>
        get() = super<Destination2>.arguments

    override val deepLinks: List<NavDeepLink>
        get() = super<Destination2>.deepLinks

    override val style: DestinationStyle
        get() = super<Destination2>.style

    override fun argsFrom(bundle: Bundle?) = super<DirectionDestinationSpec>.argsFrom(bundle)

    override fun argsFrom(savedStateHandle: SavedStateHandle) = super<DirectionDestinationSpec>.argsFrom(savedStateHandle)

    override fun argsFrom(navBackStackEntry: NavBackStackEntry) = super<Destination2>.argsFrom(navBackStackEntry)

    override fun invoke(navArgs: Unit): Direction = super<DirectionDestinationSpec>.invoke(navArgs)
}
