/*
 * Supplies the argument-builder lambda that sets an argument's nav type to the shared enum type.
 */
package com.pelvinex.android.vdca.app.destinations3

import androidx.navigation.NavArgumentBuilder
import com.pelvinex.android.vdca.app.navtype.EnumNavTypes

object EnumRouteDestinationNavArgs {
    operator fun invoke() : (NavArgumentBuilder.() -> Unit) = {
        type = EnumNavTypes.getEnumNavType()
    }
}
