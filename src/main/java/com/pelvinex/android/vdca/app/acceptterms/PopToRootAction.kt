package com.pelvinex.android.vdca.app.acceptterms

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.pelvinex.android.vdca.app.destinations3.ResultDestination

// Pops the back stack down to the result destination, keeping that destination itself.
internal object PopToRootAction : (DestinationsNavigator) -> Unit {
    override fun invoke(nav: DestinationsNavigator) {
        nav.popBackStack(ResultDestination, false)
    }
}
