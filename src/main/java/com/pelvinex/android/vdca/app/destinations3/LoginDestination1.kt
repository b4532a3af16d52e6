/*
 * Shared argument setup that makes a string argument nullable with a null default, used by three
 * login arguments.
 */
package com.pelvinex.android.vdca.app.destinations3

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

internal val loginStringArgument: NavArgumentBuilder.() -> Unit = {
    type = DestinationsStringNavType
    nullable = true
    defaultValue = null
}
