/*
 * Handles the About Us tap by recording a SimStart action with the event handler, then registering
 * a one-shot AboutUsNavigation callback on the view model's navigation command.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.state.SimState

class AboutUsClick(private val viewModel: InputViewModel) : () -> Unit {

    override fun invoke() { onAboutUsClicked() }

    fun onAboutUsClicked() {
        viewModel.getEventHandler().track(SimState.SimAction.SimStart)
        NavigationResultFlows.setOnceCallback(
            viewModel.getNavigationCommand(),
            AboutUsNavigation(viewModel),
        )
    }
}
