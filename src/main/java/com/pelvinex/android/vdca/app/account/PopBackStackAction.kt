/*
 * Singleton navigation action that pops the back stack down to ResultDestination2; inclusive false
 * keeps that destination itself on the stack.
 */
package com.pelvinex.android.vdca.app.account

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.ResultDestination2

object PopBackStackAction : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) {
        navigator.popBackStack(ResultDestination2, inclusive = false)
    }
}
