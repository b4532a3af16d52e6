package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.state.SimState
import com.pelvinex.android.vdca.app.combine.NavigationResultFlows

/**
 * Reports the reset event, then queues navigation to the learn-more web page.
 */
internal class ResetSimThenNavigate(
    private val viewModel: InputViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.getEventHandler().track(SimState.SimAction.SimReset)
        NavigationResultFlows.setOnceCallback(
            viewModel.getNavigationCommand(),
            LearnMoreNavigationCallback(viewModel)
        )
    }
}
