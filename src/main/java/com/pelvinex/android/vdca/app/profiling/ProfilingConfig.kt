package com.pelvinex.android.vdca.app.profiling

import android.content.Context

/**
 * The profiling configuration.
 *
 * @param context
 *           the application context
 * @param appName
 *           the application identifier
 * @param serverUrl
 *           the server used for profiling
 * @param networkTimeout
 *           an optional network timeout
 */
class ProfilingConfig(
  val context: Context,
  val appName: String,
  val serverUrl: String,
  val networkTimeout: Int?) {
  /**
   * String representation of the profiling configuration
   *
   * @return the profiling configuration
   */
  override fun toString(): String {
    return "ProfilingConfig(" +
      "context=" + context +
      "" + appName +
      ", serverUrl=" + serverUrl +
      ", networkTimeout=" + networkTimeout +
      ")"
  }

  /**
   * The hashcode for the configuration.
   *
   * @return the calculated hashcode of the object
   */
  override fun hashCode(): Int {
    var result = context.hashCode()
    result = 31 * result + appName.hashCode()
    result = 31 * result + serverUrl.hashCode()
    result = 31 * result + if (networkTimeout != null) networkTimeout.hashCode() else 0
    return result
  }

  /**
   * Compares the profiling configuration for two objects.
   *
   * @param obj
   * the object to be compared.
   *
   * @return boolean whether or not the objects match
   */
  override fun equals(obj: Any?): Boolean {
    if (this === obj) return true
    if (obj !is ProfilingConfig) return false

    if (context != obj.context) return false
    if (appName != obj.appName) return false
    if (serverUrl != obj.serverUrl) return false
    return if (networkTimeout != obj.networkTimeout) false else true

  }
}
