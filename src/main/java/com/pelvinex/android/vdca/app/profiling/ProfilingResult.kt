package com.pelvinex.android.vdca.app.profiling

/**
 * Profiling result.
 *
 *
 * @param resultValue
 * the value produced by the profiling
 *
 * @param profilingStatus
 * profiling status instance
 */
class ProfilingResult(val resultValue: String, val profilingStatus: ProfilingStatus) {

  /**
   * String representation of the profiling result
   *
   * @return the profiling result
   */
  override fun toString(): String {
    return "ProfilingResult(resultValue=$resultValue, profilingStatus=$profilingStatus)"
  }

  /**
   * The hashcode for the result.
   *
   * @return the calculated hashcode of the object
   */
  override fun hashCode(): Int {
    var result = resultValue.hashCode()
    result = 31 * result + profilingStatus.hashCode()
    return result
  }

  /**
   * Compares the profiling result for two objects.
   *
   * @param obj
   * the object to be compared.
   *
   *
   * @return boolean whether or not the objects match
   */
  override fun equals(obj: Any?): Boolean {
    if (this === obj) return true
    if (obj !is ProfilingResult) return false

    if (resultValue != obj.resultValue) return false
    return if (profilingStatus != obj.profilingStatus) false else true

  }
}
