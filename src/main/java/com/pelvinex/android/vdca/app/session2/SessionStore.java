package com.pelvinex.android.vdca.app.session2;

import android.content.Context;

/**
 * The signed-in user's session, for code that holds only a Context.
 */
public final class SessionStore {

    private SessionStore() {
    }

    public static UserSession get(Context context) {
        return AppContainer.getInstance().getSession();
    }
}
