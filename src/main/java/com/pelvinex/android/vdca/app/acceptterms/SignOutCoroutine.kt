/*
 * Waits for a result from the status message sink, then registers PopToRootAction with the
 * navigator state.
 */
package com.pelvinex.android.vdca.app.acceptterms

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import kotlinx.coroutines.CoroutineScope

internal class SignOutCoroutine(private val appViewModel: AcceptTermsViewModel) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // This call suspends, so the navigation callback is registered only after it returns.
        appViewModel.statusMessageSink.awaitResult()
        NavigationResultFlows.setOnceCallback(appViewModel.navigatorState, PopToRootAction)
    }
}
