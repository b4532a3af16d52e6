package com.pelvinex.android.vdca.app.issuance;

/**
 * Callback to let the caller know the result of a step in the flow
 */
public interface StepCallback {

  /**
   * Fired when the step completes
   */
  void onComplete();

  /**
   * Fired if the flow is exited without a result
   */
  void onCancel();
}
