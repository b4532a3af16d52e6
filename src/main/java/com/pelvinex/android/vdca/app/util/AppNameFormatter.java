package com.pelvinex.android.vdca.app.util;

/** Formats the name of a linked issuer app for display. */
public final class AppNameFormatter {

    private AppNameFormatter() {
    }

    public static String format(String appName) {
        return appName == null ? "" : appName.trim();
    }
}
