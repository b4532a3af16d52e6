/*
 * Keeps one authenticated-user details object in a static field shared across the process.
 * setSession replaces it, and getSession returns whatever was last set, or null before any call.
 */
package com.pelvinex.android.vdca.app.auth4;

import com.pelvinex.android.vdca.app.auth3.UserAuthenticatedDetails;

public final class SessionHolder {
    private static UserAuthenticatedDetails session;

    public static final UserAuthenticatedDetails getSession() {
        return session;
    }

    public static final void setSession(UserAuthenticatedDetails session) {
        SessionHolder.session = session;
    }
}
