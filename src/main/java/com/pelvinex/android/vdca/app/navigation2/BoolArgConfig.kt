/*
 * Configures a navigation argument as a boolean using the destinations library's boolean nav type,
 * defaulting to false when the argument is absent.
 */
package com.pelvinex.android.vdca.app.navigation2

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType

internal object BoolArgConfig {
    fun configure(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = DestinationsBooleanNavType
        navArgumentBuilder.defaultValue = false
    }
}
