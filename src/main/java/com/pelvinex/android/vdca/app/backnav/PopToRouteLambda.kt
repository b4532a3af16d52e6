/*
 * Pops the back stack down to ResultDestination2.
 */
package com.pelvinex.android.vdca.app.backnav

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.ResultDestination2

@Suppress("ObjectLiteralToLambda")
object PopToRouteLambda : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) {
        // inclusive=false keeps ResultDestination2 itself on the stack, and saveState=false
        // discards the state of the popped entries.
        navigator.popBackStack(ResultDestination2, false, false)
    }
}
