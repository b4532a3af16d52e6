package com.pelvinex.android.vdca.app.login

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.mobileEnablement.uiComponents.gsm.component.GlobalStatusMessageManager

/**
 * Dismisses global status messages and pops the current destination
 * from the navigation back stack.
 */
internal object DismissPopLambda : (DestinationsNavigator) -> Unit {
    override fun invoke(navigator: DestinationsNavigator) = dismissAndPop(navigator)

    internal fun dismissAndPop(navigator: DestinationsNavigator) {
        GlobalStatusMessageManager.dismissGlobalStatusMessages()
        navigator.popBackStack()
    }
}
