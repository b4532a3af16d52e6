/*
 * Launches LoadDataLambda in the view model's coroutine scope, so loading runs asynchronously and
 * is cancelled when the view model is cleared.
 */
package com.pelvinex.android.vdca.app.flow

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LaunchLoadLambda(private val viewModel: InputViewModel) : Function0<Unit> {

    override fun invoke() {
        launchLoad()
    }

    fun launchLoad() {
        val scope = viewModel.viewModelScope
        scope.launch {
            LoadDataLambda(viewModel).runSuspend(this)
        }
    }
}
