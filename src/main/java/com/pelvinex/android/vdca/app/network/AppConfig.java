/*
 * Holds per-app identifiers and hands out access tokens through an injected provider, while the
 * user id comes from the application's current session.
 */
package com.pelvinex.android.vdca.app.network;

import com.pelvinex.android.vdca.app.network2.GsonUtils;
import com.pelvinex.android.vmcp.VMCPApplication;

public final class AppConfig {

    private String externalAppId;
    private String vAppId;
    private final AccessTokenProvider accessTokenProvider;

    public AppConfig() {
        // The no-argument form gets a provider that returns null, so getAccessToken always has a
        // provider to call.
        this.accessTokenProvider = () -> null;
    }

    public AppConfig(AccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    /** The signed-in user's GUID, which every caller puts in its {userId} path segment. */
    public String resolveAppId() {
        // Reads the session on every call rather than caching it, so it follows sign-in changes; a
        // null anywhere along this call chain throws NullPointerException.
        return VMCPApplication.getInstance().getComponent().getUserSessionManager().getOauthDetails().getUserGuid();
    }

    public String getAccessToken() {
        return accessTokenProvider.getAccessToken();
    }

    public String getVAppId() {
        return vAppId;
    }

    public void setVAppId(String vAppId) {
        this.vAppId = vAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson2(this);
    }
}
