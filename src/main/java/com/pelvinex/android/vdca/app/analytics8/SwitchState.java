/*
 * Holds one static boolean, true from class load until setEnabled changes it, and reads and writes
 * it without synchronization.
 */
package com.pelvinex.android.vdca.app.analytics8;

public final class SwitchState {
    public static final void setEnabled(boolean state) {
        enabled = state;
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    private static boolean enabled = true;
}
