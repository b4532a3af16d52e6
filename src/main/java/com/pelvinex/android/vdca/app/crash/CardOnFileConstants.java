/*
 * Builds a log tag once, at class initialization, by appending the SDK manager's reported version
 * to a fixed prefix; getTag returns that string.
 */
package com.pelvinex.android.vdca.app.crash;

import com.pelvinex.android.vdca.app.sdk.VisaSdkManager;

public final class CardOnFileConstants {
    /**
     * The version is read when the class is first loaded, so the SDK manager instance must be able
     * to supply it by then.
     */
    private static final String tag = "CardOnFileFeature-" + VisaSdkManager.INSTANCE.getInstance().getVersion();

    public static final String getTag() {
        return tag;
    }
}
