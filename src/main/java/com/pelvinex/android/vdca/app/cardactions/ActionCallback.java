package com.pelvinex.android.vdca.app.cardactions;

/**
 * Callback to let the caller know the result of a card flow
 */
public interface ActionCallback {

  /**
   * Fired if the flow completes
   */
  void onComplete();

  /**
   * Fired if the flow is exited without a result
   */
  void onCancel();
}
