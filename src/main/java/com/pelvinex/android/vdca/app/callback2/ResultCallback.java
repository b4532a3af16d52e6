package com.pelvinex.android.vdca.app.callback2;

/**
 * A callback for getting a result
 */
public interface ResultCallback {

    /**
     * Called upon receiving the result
     *
     * @param result The result
     */
    void onResult(Event result);
}
