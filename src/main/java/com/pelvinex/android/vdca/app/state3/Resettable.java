/*
 * Contract for objects that can be reset and report readiness.
 */
package com.pelvinex.android.vdca.app.state3;

public interface Resettable {

  void reset();

  boolean isReady();
}
