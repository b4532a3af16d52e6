package com.pelvinex.android.vdca.app.security;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.android.vdca.app.logging.EnvConfig;

public final class AppConstants {

    private static int keyIndex = 1;
    private static int position;

    private static final String label;

    static {
        initialize();
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        View.resolveSize(0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        label = EnvConfig.propertyKeyA;
        int index = keyIndex + 101;
        position = index % 128;
        if ((index % 2 != 0 ? 'M' : '\u001f') != '\u001f') {
            ((Object) null).hashCode();
            throw null;
        }
    }

    static void initialize() {
    }

    public static final String getLabel() {
        int index = keyIndex + 109;
        position = index % 128;
        if ((index % 2 == 0 ? (char)22 : (char)7) == '\u0007') {
            throw null;
        }
        return AppConstants.label;
    }
}
