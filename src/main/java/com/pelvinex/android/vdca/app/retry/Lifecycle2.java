/*
 * Two hooks, start and onStart, that take no arguments and return nothing.
 */
package com.pelvinex.android.vdca.app.retry;

public interface Lifecycle2 {
    void start();

    void onStart();
}
