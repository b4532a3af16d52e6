package com.pelvinex.android.vdca.app.payment2

import com.pelvinex.android.vdca.app.logging3.HttpLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TokenExpiryTask(private val delayMillis: Long, private val revoker: StateHandler) {
    // Waits out the token lifetime, then lets the handler react to the expiry.
    suspend fun runInScope(scope: CoroutineScope) {
        HttpLogger.log("mepAnalytics Starting token expiry for $delayMillis milliseconds at ${System.currentTimeMillis()}")
        delay(delayMillis)
        HttpLogger.log("mepAnalytics Token expired at ${System.currentTimeMillis()}")
        revoker.stop()
    }
}
