/*
 * Provides one shared navigation action that clears global status messages and then pops the back
 * stack to ResultDestination2. AwaitAndDismissCoroutine registers it as a one-shot callback.
 */
package com.pelvinex.android.vdca.app.login

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.ResultDestination2
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager

/**
 * Dismisses global status messages and pops the back stack to
 * [ResultDestination2] (not inclusive).
 */
internal object DismissPopRouteLambda : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) = dismissAndPopToRoute(navigator)

    internal fun dismissAndPopToRoute(navigator: DestinationsNavigator) {
        GlobalStatusMessageManager.dismissGlobalStatusMessages()
        // Passing inclusive = false leaves ResultDestination2 itself on the stack as the new top
        // destination.
        navigator.popBackStack(ResultDestination2, inclusive = false)
    }
}
