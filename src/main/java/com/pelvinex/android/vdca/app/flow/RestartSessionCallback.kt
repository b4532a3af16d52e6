package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.state.SimState

/**
 * Reports the pause event, then restarts the session.
 */
internal class RestartSessionCallback(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.getEventHandler().track(SimState.SimAction.SimPause)
        viewModel.restartSession()
    }
}
