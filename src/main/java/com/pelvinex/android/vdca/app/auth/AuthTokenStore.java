package com.pelvinex.android.vdca.app.auth;

import com.pelvinex.android.vdca.app.session2.AppContainer;

/**
 * Static access to the signed-in session's access token.
 */
public final class AuthTokenStore {

    private AuthTokenStore() {
    }

    public static String getAccessToken() {
        return AppContainer.getInstance().getSession().getAccessToken();
    }
}
