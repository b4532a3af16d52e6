package com.pelvinex.android.vdca.app.issuance;

import androidx.annotation.NonNull;

/**
 * Callback that receives the flags describing the state of the flow
 */
public interface ResultCallback {

  /**
   * @param status flags describing the flow
   */
  void addListener(@NonNull FeatureFlags status);
}
