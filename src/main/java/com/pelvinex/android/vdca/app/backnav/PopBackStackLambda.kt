/*
 * Pops the top destination off the navigator's back stack when invoked, as a reusable singleton.
 */
package com.pelvinex.android.vdca.app.backnav

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Suppress("ObjectLiteralToLambda")
object PopBackStackLambda : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) {
        navigator.popBackStack()
    }
}
