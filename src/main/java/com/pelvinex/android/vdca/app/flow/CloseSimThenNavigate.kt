package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.state.SimState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows

/**
 * Reports the close event, then queues navigation to the close direction if the
 * tracker provides one.
 */
internal class CloseSimThenNavigate(
    private val viewModel: InputViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.getEventHandler().track(SimState.SimAction.SimClose)
        when (val direction = viewModel.getRouteProvider().openSettings()) {
            null -> Unit
            else ->
                NavigationResultFlows.setOnceCallback(
                    viewModel.getNavigationCommand(),
                    NavigateToDirectionCallback(direction)
                )
        }
    }
}
