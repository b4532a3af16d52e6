package com.pelvinex.android.vdca.app.core;

import com.pelvinex.android.vdca.app.session2.AppContainer;
import com.pelvinex.android.vdca.app.session2.SessionTimer;
import com.pelvinex.android.vdca.app.session2.UserSession;

/**
 * Access point to the session state held by {@link AppContainer}.
 */
public final class SessionStore {

    private static final SessionStore INSTANCE = new SessionStore();

    private final InactivityTimer inactivityTimer = new InactivityTimer();
    private final UserSessionHandle userSession = new UserSessionHandle();
    private final LaunchState launchState = new LaunchState();

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public InactivityTimer inactivityTimer() {
        return inactivityTimer;
    }

    public UserSessionHandle userSession() {
        return userSession;
    }

    public LaunchState launchState() {
        return launchState;
    }

    public void reset() {
        AppContainer.getInstance().reset();
    }

    public static final class InactivityTimer {
        public void restart() {
            SessionTimer timer = SessionTimer.getInstance();
            timer.setLastActivity(System.currentTimeMillis());
            timer.resetStartTime();
        }
    }

    public static final class UserSessionHandle {
        private final Credentials credentials = new Credentials();

        public Credentials credentials() {
            return credentials;
        }

        public void clear() {
            UserSession session = AppContainer.getInstance().getSession();
            session.setAccessTokenValue(null);
            session.setRefreshToken(null);
        }
    }

    public static final class Credentials {
        public String token() {
            return AppContainer.getInstance().getSession().getAccessToken();
        }
    }

    public static final class LaunchState {
        private volatile boolean launchAllowed;

        public boolean isLaunchAllowed() {
            return launchAllowed;
        }

        public void setLaunchAllowed(boolean launchAllowed) {
            this.launchAllowed = launchAllowed;
        }

        private volatile boolean bypassed;

        public boolean isBypassed() {
            return bypassed;
        }

        public void setBypassed(boolean bypassed) {
            this.bypassed = bypassed;
        }
    }
}
