package com.pelvinex.android.vdca.app.passwordreset2

import com.pelvinex.android.vdca.app.combine.NavigationResultFlows
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body of [ResetPasswordViewModel]: waits for the use case to finish,
 * then pops the navigation back to the result destination.
 */
internal class ResetPasswordCoroutine(private val owner: ResetPasswordViewModel) {

    suspend fun runCoroutine(coroutineScope: CoroutineScope) {
        owner.sessionUseCase.awaitResult()

        NavigationResultFlows.setOnceCallback(owner.screenConfig, PopBackStackLambda.instance)
    }
}
