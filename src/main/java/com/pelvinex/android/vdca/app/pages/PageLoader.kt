/*
 * Stores one telemetry batch through the client paired with this target: a metric record, then an
 * event record, then a range linking the normalized seen events to both returned ids, with
 * SyncManager released afterwards.
 */
package com.pelvinex.android.vdca.app.pages

import com.pelvinex.android.vdca.app.packageinfo.truncateEntries
import com.pelvinex.android.vdca.app.telemetry.EventTarget
import com.pelvinex.android.vdca.app.telemetry.TelemetrySetup
import kotlinx.coroutines.CoroutineScope

internal class PageLoader(
  config: EventTarget,
  paramsA: Map<String, Any?>,
  paramsB: Map<String, Any?>,
  paramsC: Map<String, Any?>
) {
  private val pendingParams: Map<String, Any?> = paramsA
  private val queuedParams: Map<String, Any?> = paramsB
  private val seenEvents: Map<String, Any?> = paramsC
  private val config: EventTarget = config

  suspend fun load(scope: CoroutineScope) {
    // Returns without releasing SyncManager when no job is registered for this target.
    val job = SyncManager.getJobs()?.get(config) ?: return
    val mapper = job.first
    val client = job.second
    if (SyncManager.getSession() == null) {
      SyncManager.setSession(SyncManager.createSessionFor(client.getSessionId()))
    }
    // If creating a session still leaves none, release and stop before anything is inserted.
    val session = SyncManager.getSession() ?: run {
      SyncManager.release()
      return
    }
    val base1 = TelemetrySetup.getSecondaryValues() + pendingParams
    val transformed = session.withParameters(base1)
    // Null values are dropped first, which the cast to non-null values relies on.
    val eventsPart1 = truncateEntries(transformed.filterValues { it != null } as Map<String, Any>)
    val metricId = client.insertMetric(eventsPart1)
    val base2 = TelemetrySetup.getPrimaryValues() + queuedParams
    val groupId = client.insertEvent(base2)
    val eventsPart2 = mapper.normalize(seenEvents)
    // Must follow both inserts, since it takes their returned ids.
    client.insertRange(eventsPart2, metricId, groupId)
    SyncManager.release()
  }
}
