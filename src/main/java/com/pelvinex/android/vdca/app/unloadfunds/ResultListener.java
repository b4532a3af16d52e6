package com.pelvinex.android.vdca.app.unloadfunds;

import com.pelvinex.android.vdca.app.logging3.CallResult;

/**
 * Listener for result and cancel callbacks.
 */
public interface ResultListener {
    public void onResult(final CallResult result, final Integer actionId);
    public void onCancel();
}
