/*
 * Starts SignInCoroutine in the view model's scope when invoked, so the work is cancelled once the
 * view model is cleared.
 */
package com.pelvinex.android.vdca.app.flow

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SignInLauncher(private val viewModel: InputViewModel) : () -> Unit {

    override fun invoke() { launchSignIn() }

    fun launchSignIn() {
        viewModel.viewModelScope.launch {
            SignInCoroutine(viewModel).runSuspend(this)
        }
    }
}
