package com.pelvinex.android.vdca.app.profiling

/**
 * Profiling status.
 *
 *
 * @param profilingStatusCode
 * the profiling status code
 *
 * @param message
 * an optional message describing the status
 */
class ProfilingStatus(val profilingStatusCode: ProfilingStatusCode, @JvmField var message: String? = null) {

  /**
   * String representation of the profiling status
   *
   * @return the profiling status
   */
  override fun toString(): String {
    return "ProfilingStatus(" +
      "profilingStatusCode=" + profilingStatusCode +
      ", message=" + message +
      ")"
  }

  /**
   * The hashcode for the status.
   *
   * @return the calculated hashcode of the object
   */
  override fun hashCode(): Int {
    var result = profilingStatusCode.hashCode()
    result = 31 * result + if (message != null) message!!.hashCode() else 0
    return result
  }

  /**
   * Compares the profiling status for two objects.
   *
   * @param obj
   * the object to be compared.
   *
   *
   * @return boolean whether or not the objects match
   */
  override fun equals(obj: Any?): Boolean {
    if (this === obj) return true
    if (obj !is ProfilingStatus) return false

    if (profilingStatusCode != obj.profilingStatusCode) return false
    return if (message != obj.message) false else true
  }
}
