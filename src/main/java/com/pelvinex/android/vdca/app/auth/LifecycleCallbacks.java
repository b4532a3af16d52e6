/*
 * Pair of start and stop hooks that an implementer reacts to.
 */
package com.pelvinex.android.vdca.app.auth;

public interface LifecycleCallbacks {
    void onStart();
    void onStop();
}
