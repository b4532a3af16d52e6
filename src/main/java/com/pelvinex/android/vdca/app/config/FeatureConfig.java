package com.pelvinex.android.vdca.app.config;

import com.pelvinex.android.vdca.app.logging.SheetSection;

public final class FeatureConfig {

    private FeatureConfig() {
    }

    public static boolean isMepEnabled() {
        return Boolean.TRUE.equals(SheetSection.isMepEnrolled());
    }
}
