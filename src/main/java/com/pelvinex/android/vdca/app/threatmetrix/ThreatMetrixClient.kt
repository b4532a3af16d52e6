/*
 * Wraps the ThreatMetrix profiling singleton. initialize turns a ProfilingConfig into connection
 * and SDK settings and passes them to init. profile then runs one profiling pass for a session id
 * and turns the SDK's callback into a suspending call through a CompletableDeferred. Call
 * initialize before profile, because profile passes no configuration of its own.
 */
package com.pelvinex.android.vdca.app.threatmetrix

import com.lexisnexisrisk.threatmetrix.rl.TMXConfig
import com.lexisnexisrisk.threatmetrix.rl.TMXProfiling
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.rl.tmxprofilingconnections.TMXProfilingConnections
import com.pelvinex.android.vdca.app.profiling.ProfilingConfig
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.TimeUnit

/**
 * Basic implementation of threat metrix fingerprinting
 */
internal class ThreatMetrixClient {
    private val profiling: TMXProfiling

    init {
        profiling = TMXProfiling.getInstance()
    }

    fun initialize(profilingConfig: ProfilingConfig) {
        // A null networkTimeout leaves the SDK's default connection timeout in place. Otherwise
        // the value is read as seconds, so 10 gives a ten-second timeout. Nonfatal logs are turned
        // off in both cases.
        val connections: TMXProfilingConnections =
            profilingConfig.networkTimeout?.let { networkTimeout ->
                TMXProfilingConnections()
                    .setConnectionTimeout(
                        networkTimeout,
                        TimeUnit.SECONDS
                    )
                    .disableNonfatalLogs()
            } ?: TMXProfilingConnections()
                .disableNonfatalLogs()

        val config: TMXConfig = TMXConfig()
            .setOrgId(profilingConfig.appName)
            .setContext(profilingConfig.context)
            .setFPServer(profilingConfig.serverUrl)
            .setProfilingConnections(connections)
            // Turns off SDK option flag 4
            .disableOption(4L)
            .disableNonfatalLogs()
        profiling.init(config)
    }

    /**
     * The SDK callback completes the deferred, and await suspends until it does. If the callback
     * never fires, this call only ends when its coroutine is cancelled.
     */
    suspend fun profile(sessionId: String): TMXProfilingHandle.Result {
        val deferredResponse = CompletableDeferred<TMXProfilingHandle.Result>()
        val profilingOptions: TMXProfilingOptions = TMXProfilingOptions()
            .setCustomAttributes(null)
            .setSessionID(sessionId)
        profiling.profile(profilingOptions) { result -> onProfileComplete(deferredResponse, result) }
        return deferredResponse.await()
    }

    companion object {
        private fun onProfileComplete(deferredResponse: CompletableDeferred<TMXProfilingHandle.Result>, result: TMXProfilingHandle.Result) {
            // TMXProfilingHandle.Result contains a status value for the profile attempt
            "Profile completed with: ${result.sessionID} - ${result.status.desc}"
            deferredResponse.complete(result)
        }
    }
}
