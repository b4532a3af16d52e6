package com.pelvinex.android.vdca.app.session;

public class SessionInfo {

    private final String accessToken;
    private final String userId;

    public SessionInfo(String accessToken) {
        this(accessToken, null);
    }

    public SessionInfo(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
