package com.pelvinex.android.vdca.app.wallet2;

/**
 * Callback notified when a step finishes.
 */
public interface FinishListener {

    /**
     * Triggered when the step finishes.
     */
    void onFinished();
}
