/*
 * Acts as a no-argument callback, so each invocation records one check event through the owning
 * view model's event handler.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.state.SimState

class TrackAction(
    private val owner: InputViewModel
) : () -> Unit {

    override fun invoke() = trackEvent()

    /**
     * Dispatches a check event.
     */
    private fun trackEvent() {
        owner.getEventHandler().track(SimState.SimAction.SimCheck)
    }
}
