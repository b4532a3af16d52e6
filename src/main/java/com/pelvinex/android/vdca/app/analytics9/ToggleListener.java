/*
 * Callback that receives a boolean state from the object it is registered with.
 */
package com.pelvinex.android.vdca.app.analytics9;

public interface ToggleListener {
    void onToggled(boolean state);
}
