/*
 * Holds one Boolean constant, TRUE_FLAG, which is set to Boolean.TRUE during static
 * initialization. Two static counters are updated by the same initializer. The initializer also
 * calls several Android framework static methods and discards what they return.
 */
package com.pelvinex.android.vdca.app.config;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class Flags {
    private static int stateIndexA = 0;
    private static int stateIndexB = 1;

    static {
        initState();
        
        MotionEvent.axisFromString("");
        ViewConfiguration.getMaximumFlingVelocity();
        TypedValue.complexToFloat(0);
        View.resolveSizeAndState(0, 0, 0);
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getMinimumFlingVelocity();
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getZoomControlsTimeout();
        KeyEvent.normalizeMetaState(0);
        ImageFormat.getBitsPerPixel(0);
        TRUE_FLAG = Boolean.TRUE;
        // With stateIndexB still at its initial 1, this sets stateIndexA to (1 + 69) % 128 = 70.
        stateIndexA = (stateIndexB + 69) % 128;
        if ((stateIndexB + 69) % 2 != 0) {
        }
    }

    static void initState() {
    }

    public static final Boolean TRUE_FLAG;
}
