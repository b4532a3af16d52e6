package com.pelvinex.android.vdca.app.logging;

/**
 * Build-variant switches read by {@link FeatureFlags} that {@link EnvConfig} does not carry.
 */
public final class LogUtilHolder {

    public static boolean isDeveloperModeEnabled = false;
    public static boolean isKioskModeEnabled = false;
    public static boolean isLogUploadEnabled = false;
    public static boolean isDemoModeEnabled = false;
    public static boolean isFeatureModuleEnabled = true;
    public static boolean isOfflineModeEnabled = false;
    public static boolean hasOfflineAccess = false;
    public static boolean isPayInStoreEnabled = true;
    public static boolean isPayInStoreServiceEnabled = true;

    public static String key = "";
    public static String constantKey = "";

    private LogUtilHolder() {
    }
}
