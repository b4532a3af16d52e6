package com.pelvinex.android.vdca.app.payment2

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TokenRefreshCoroutine(
    private val lifetimeMillis: Long,
    private val tokenService: StateHandler
) {

    /**
     * Launches the token expiry job in the given scope, waits for 90% of the
     * token lifetime and then refreshes the token proactively.
     */
    suspend fun startRefresh(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            TokenExpiryTask(lifetimeMillis, tokenService).runInScope(this)
        }

        HttpLogger.log("mepAnalytics Starting refresh token expiry for ${lifetimeMillis * 9 / 10} milliseconds at ${System.currentTimeMillis()}")
        delay(lifetimeMillis * 9 / 10)
        HttpLogger.log("mepAnalytics Proactive Token Refresh at ${System.currentTimeMillis()}")
        tokenService.start()
    }
}
