package com.pelvinex.android.vdca.app.destinations3

import androidx.navigation.NavArgumentBuilder
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

/**
 * Sets the type of the destination's navigation argument to a string.
 */
internal object ArgTypeSetup {

    fun applyTo(builder: NavArgumentBuilder) {

            builder.type = DestinationsStringNavType
        }

}
