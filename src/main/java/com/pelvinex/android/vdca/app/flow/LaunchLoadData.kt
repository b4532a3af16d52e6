package com.pelvinex.android.vdca.app.flow

import androidx.lifecycle.viewModelScope
import com.pelvinex.android.vdca.app.state.SimState
import kotlinx.coroutines.launch

/**
 * Dispatches a refresh event and loads the data in the view model's scope.
 */
class LaunchLoadData(
    private val viewModel: InputViewModel
) : () -> Unit {
    override fun invoke() = launchLoad()

    private fun launchLoad() {
        viewModel.getEventHandler().track(SimState.SimAction.SimRefresh)
        viewModel.viewModelScope.launch {
            LoadDataCoroutine(viewModel).runSuspend(this)
        }
    }
}
