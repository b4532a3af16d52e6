package com.pelvinex.android.vdca.app.profiling

import com.pelvinex.android.vdca.app.threatmetrix.ProfilerFactory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Profiling service.
 *
 *
 * Creates a profiler, hands it the configuration and fetches the profiling result.
 */
class ProfilingService {

  /**
   * Runs the profiling and waits for its result.
   *
   *
   * @param config    the profiling configuration
   * @return the result of profiling
   */
  suspend fun runProfiling(config: ProfilingConfig): ProfilingResult {
    val profiler = ProfilerFactory.create()
    profiler.setConfig(config)
    return profiler.fetchToken()
  }

  /**
   * Runs the profiling service as a background task.
   *
   *
   * @param config    the profiling configuration
   * @return the deferred result of profiling
   */
  fun runProfilingAsync(config: ProfilingConfig): Deferred<ProfilingResult> {
    val profiler = ProfilerFactory.create()
    profiler.setConfig(config)
    return GlobalScope.async { profiler.fetchToken() }
  }
}
