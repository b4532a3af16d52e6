/*
 * Suspends until the owner's result awaiter returns, then resets the owner; a throw or
 * cancellation skips the reset.
 */
package com.pelvinex.android.vdca.app.backnav

import kotlinx.coroutines.CoroutineScope

class SignInCoroutineLambda(
    private val owner: AuthViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        receiver: CoroutineScope,
    ) {
        owner.resultAwaiter.awaitResult()
        owner.reset()
    }
}
