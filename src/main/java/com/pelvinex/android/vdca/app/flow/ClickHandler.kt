package com.pelvinex.android.vdca.app.flow

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import com.pelvinex.android.vdca.app.state.SimState

class ClickHandler(
    private val owner: InputViewModel
) : () -> Unit {
    override fun invoke() = onClick()

    /**
     * Dispatches a retry event, then navigates to the pending direction if there is one.
     */
    private fun onClick() {
        owner.dismissThen {
            owner.getEventHandler().track(SimState.SimAction.SimRetry)
            owner.getRouteProvider().openDashboard()?.let { action ->
                NavigationResultFlows.setOnceCallback(owner.getNavigationCommand()) {
                    it.navigate(action)
                }
            }
        }
    }
}
