/*
 * Click handler that pops the navigation back stack, then sends a Back navigation action event
 * through EventTracker's channel.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.events.ActionEvent
import com.pelvinex.android.vdca.app.tracking.EventTracker

private class PopBackOnClick(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
        EventTracker.channel().send(ActionEvent.Navigation.Back)
    }

}
