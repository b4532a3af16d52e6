package com.pelvinex.android.vdca.app.login

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import kotlinx.coroutines.CoroutineScope

/**
 * Waits for the owner's session store to finish, then registers
 * [DismissPopRouteLambda] as a one-shot navigation callback.
 */
internal class AwaitAndDismissCoroutine(
    private val owner: EnterOtpViewModel,
) {
    suspend fun runSuspend(scopeSync: CoroutineScope) {
        owner.sessionStore.awaitResult()
        NavigationResultFlows.setOnceCallback(
            owner.navigationAction,
            DismissPopRouteLambda,
        )
    }
}
