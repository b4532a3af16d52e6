package com.pelvinex.android.vdca.app.util;

import android.app.Activity;

import com.pelvinex.android.vdca.app.logging.FeatureFlags;

import java.util.Collection;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isPresent(Object value) {
        return value != null;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return FeatureFlags.isNotEmpty(collection);
    }

    public static void enableScreenCapture(Activity activity) {
        if (activity != null) {
            FeatureFlags.allowScreenshots(activity);
        }
    }
}
