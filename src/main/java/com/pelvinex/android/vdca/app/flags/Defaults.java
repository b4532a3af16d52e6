/*
 * Exposes a static Boolean TRUE equal to Boolean.TRUE. It is set in a static initializer that also
 * calls an empty init, calls several Android static helpers whose results are ignored, and runs a
 * parity check on seed. With a seed of 1, that check lets initialization finish.
 */
package com.pelvinex.android.vdca.app.flags;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public final class Defaults {
    private static int seed = 1;
    public static final Boolean TRUE;
    private static int state;

    static {
        init();
        int fallback = 0;
        TextUtils.getOffsetBefore("", 0);
        KeyEvent.getModifierMetaStateMask();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        Drawable.resolveOpacity(0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        Color.rgb(0, 0, 0);
        TextUtils.indexOf("", "");
        TextUtils.indexOf("", "");
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getScrollBarSize();
        TRUE = Boolean.TRUE;
        int next = seed + 117;
        // With seed 1, next is 118, so state becomes 118; the even value makes the check below
        // false and class initialization completes.
        state = next % 128;
        if ((next % 2 == 0 ? 1 : fallback) != 1) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    static void init() {}
}
