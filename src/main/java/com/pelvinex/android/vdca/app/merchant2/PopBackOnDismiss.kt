/*
 * Dismiss handler that pops the navigation back stack, then sends a Back screen-exit event through
 * EventTracker's channel.
 */
package com.pelvinex.android.vdca.app.merchant2

import androidx.navigation.NavController
import com.pelvinex.android.vdca.app.events.ScreenEvent
import com.pelvinex.android.vdca.app.tracking.EventTracker

private class PopBackOnDismiss(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
        EventTracker.channel().send(ScreenEvent.Exit.Back)
    }

}
