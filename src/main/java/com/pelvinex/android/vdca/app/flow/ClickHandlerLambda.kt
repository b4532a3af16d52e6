/*
 * Primary-click handler: records a cancel action with the view model's event handler, then hands
 * the navigation command a one-time callback that runs NavigateLambda.
 */
package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.state.SimState

class ClickHandlerLambda(private val viewModel: InputViewModel) : Function0<Unit> {

    override fun invoke() {
        onPrimaryClick()
    }

    fun onPrimaryClick() {
        viewModel.getEventHandler().track(SimState.SimAction.SimCancel)
        NavigationResultFlows.setOnceCallback(viewModel.getNavigationCommand(), NavigateLambda)
    }
}
