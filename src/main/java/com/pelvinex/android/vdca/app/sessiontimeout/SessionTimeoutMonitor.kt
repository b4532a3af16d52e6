package com.pelvinex.android.vdca.app.sessiontimeout

import com.pelvinex.android.vdca.app.landing.ErrorCode as LogoutReason
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/**
 * Waits for the session to become active, then watches the time since the last user activity while it is: warns
 * [warningMinutes] before [timeoutMinutes] of inactivity, then ends the session.
 */
class SessionTimeoutMonitor private constructor(
    private val timeoutMinutes: Long,
    private val warningMinutes: Long,
    private val isActive: () -> Boolean,
    private val lastActivity: () -> Long,
    private val onWarning: () -> Unit,
    private val onTimeout: () -> Unit,
    private val endSession: (LogoutReason) -> Unit,
    private val reset: () -> Unit,
    private val tokenProvider: SessionTokenProvider
) {

    suspend fun start() {
        val timeoutMillis = TimeUnit.MINUTES.toMillis(timeoutMinutes)
        val warningMillis = TimeUnit.MINUTES.toMillis(timeoutMinutes - warningMinutes)
        var warned = false
        while (!isActive()) delay(CHECK_INTERVAL_MILLIS)
        while (isActive()) {
            val idle = System.currentTimeMillis() - lastActivity()
            if (idle >= timeoutMillis) {
                onTimeout()
                tokenProvider.clear()
                endSession(LogoutReason.SESSION_TIME_OUT_FOREGROUND)
                reset()
                return
            }
            if (idle >= warningMillis) {
                if (!warned) {
                    warned = true
                    onWarning()
                }
            } else if (warned) {
                warned = false
                tokenProvider.refresh()
            }
            delay(CHECK_INTERVAL_MILLIS)
        }
    }

    companion object {
        private const val CHECK_INTERVAL_MILLIS = 1000L

        @JvmStatic
        fun create(
            timeoutMinutes: Long,
            warningMinutes: Long,
            isActive: () -> Boolean,
            lastActivity: () -> Long,
            onWarning: () -> Unit,
            onTimeout: () -> Unit,
            endSession: (LogoutReason) -> Unit,
            reset: () -> Unit,
            tokenProvider: SessionTokenProvider
        ): SessionTimeoutMonitor = SessionTimeoutMonitor(
            timeoutMinutes, warningMinutes, isActive, lastActivity, onWarning, onTimeout, endSession, reset, tokenProvider
        )
    }
}
