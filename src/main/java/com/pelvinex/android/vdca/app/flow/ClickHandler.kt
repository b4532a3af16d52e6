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
        owner.runAction {
            owner.eventHandler.invokeCallback(SimState.SimAction.SimRetry)
            owner.analyticsTracker.pendingDirection()?.let { action ->
                NavigationResultFlows.setOnceCallback(owner.navigationCommand) {
                    it.navigate(action)
                }
            }
        }
    }
}
