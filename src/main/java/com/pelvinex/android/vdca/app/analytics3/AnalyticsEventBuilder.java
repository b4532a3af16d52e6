/*
 * Extends the Google Analytics event builder so that build() returns the parent's hit map as is,
 * while the static initializer and build() rewrite two static counters kept in the range 0 to 127.
 */
package com.pelvinex.android.vdca.app.analytics3;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

public class AnalyticsEventBuilder extends HitBuilders.EventBuilder {
    private static int counter = 1;
    private static int savedCounter;

    static {
        touch();
        android.os.Process.getThreadPriority(0);
        TypedValue.complexToFraction(0, 0.0F, 0.0F);
        KeyEvent.getModifierMetaStateMask();
        View.resolveSizeAndState(0, 0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        int next = counter + 11;
        savedCounter = next % 128;
        int parity = next % 2;
    }

    @Override
    public Map build() {
        // Traced from counter 1: the static block sets savedCounter to (1 + 11) % 128 = 12, and
        // build then leaves counter at (12 + 69) % 128 = 81, since savedCounter never changes
        // afterwards.
        int next = savedCounter + 121;
        counter = next % 128;
        int parity = next % 2;
        Map<String, String> map = super.build();
        int after = savedCounter + 69;
        counter = after % 128;
        int afterParity = after % 2;
        return map;
    }

    static void touch() {}
}
