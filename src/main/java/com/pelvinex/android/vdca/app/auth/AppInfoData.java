package com.pelvinex.android.vdca.app.auth;

/**
 * What the app information screen shows about the app, the device and the build.
 */
public interface AppInfoData {
    String getTitle();

    String getVersion();

    String getDeviceModel();

    String getOsVersion();

    String getEmail();

    boolean isDebug();

    String getBranch();

    String getGitHash();

    String getIssuerConfigGitHash();

    String getCorrelationId();
}
