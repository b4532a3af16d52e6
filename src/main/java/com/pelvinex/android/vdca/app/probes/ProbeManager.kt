/*
 * Contract for probes carried in auth token responses. It covers evaluating and applying them,
 * ignoring or excluding probe ids, building reports and fetching a probe result as a ProbeResult.
 */
package com.pelvinex.android.vdca.app.probes

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse

interface ProbeManager {
  fun applyProbes(tokenResponse: AuthTokenResponse)

  fun evaluateProbes(tokenResponse: AuthTokenResponse): ProbeStatus

  fun fetchEligibleCards()

  fun isEnabled(): Boolean

  fun ignoreProbe(probeId: String?)

  fun isExcluded(vProbeId: String): Boolean

  fun reset()

  fun getProbeVersion(): String

  fun getSessionId(): String

  fun buildReport(tokenResponse: AuthTokenResponse): String?

  suspend fun fetchProbeResult(vProbeId: String?): ProbeResult
}
