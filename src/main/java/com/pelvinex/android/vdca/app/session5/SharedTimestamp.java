/*
 * Keeps one long timestamp in a static field, shared across all callers through static get and set
 * methods.
 */
package com.pelvinex.android.vdca.app.session5;

public final class SharedTimestamp {

  /**
   * Reads as zero until setTimestamp is first called.
   */
  private static long timestamp;

  public static final long getTimestamp() {
    return timestamp;
  }

  public static final void setTimestamp(long timestamp) {
    SharedTimestamp.timestamp = timestamp;
  }
}
