/*
 * Returns a new TransactionLauncher as the LaunchContract on each call.
 */
package com.pelvinex.android.vdca.app.viva;

public final class LauncherFactory {
    public static final LaunchContract createLauncher() {
        return new TransactionLauncher();
    }
}
