/*
 * Builds a display-card UI log tag once, at class load, from a fixed prefix plus the SDK version,
 * and exposes it both as a constant and through getTag.
 */
package com.pelvinex.android.vdca.app.dialog;

public final class DisplayCardUiConstants {
    private static final String tag = "displayCardFeatureui-" + com.pelvinex.android.vdca.app.sdk.VisaSdkManager.INSTANCE.getInstance().getVersion();
    public static final String DISPLAY_CARD_UI_TAG = tag;

    public static final String getTag() {
        return tag;
    }
}
