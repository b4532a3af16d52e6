/*
 * Configures a navigation argument as an integer using the library's int nav type, with zero as
 * the default when absent.
 */
package com.pelvinex.android.vdca.app.navigation2

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType

internal object IntArgConfig {
    fun configure(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = DestinationsIntNavType
        navArgumentBuilder.defaultValue = 0
    }
}
