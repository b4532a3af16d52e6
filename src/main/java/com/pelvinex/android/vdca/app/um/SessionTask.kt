/*
 * Defines a suspendable run contract and a factory that assembles it as a ProgressMonitor from two
 * timing values, clock and callback lambdas, a suspending token request and a SessionCallbacks
 * runner. The factory only maps arguments onto ProgressMonitor's parameters.
 */
package com.pelvinex.android.vdca.app.um

import com.pelvinex.android.vdca.app.crypto2.DeviceMode
import com.pelvinex.android.vdca.app.crypto2.Token

interface SessionTask {
    suspend fun run()

    companion object SessionTaskFactory {
        fun createSessionTask(
            gracePeriodMs: Long,
            authTimeoutMs: Long,
            timeSource: () -> Long,
            onFinalLockout: () -> Unit,
            onAuthSuccess: () -> Unit,
            authAttemptRecorder: () -> Long?,
            tokenRequester: suspend (DeviceMode) -> Unit,
            deviceContextRegistrar: () -> Token,
            callbacks: SessionCallbacks,
        ): SessionTask {
            // gracePeriodMs goes to thresholdPercent and authTimeoutMs to minStep, so the names
            // differ on each side.
            return ProgressMonitor(
                thresholdPercent = gracePeriodMs,
                minStep = authTimeoutMs,
                startTimeProvider = timeSource,
                onThreshold = onFinalLockout,
                onComplete = onAuthSuccess,
                currentTimeProvider = { authAttemptRecorder() ?: 0L },
                action = tokenRequester,
                progressProvider = deviceContextRegistrar,
                runner = callbacks
            )
        }
    }
}
