/*
 * Lazily created, process-wide session record holding a launch-pending flag, a token, launch
 * features, an expiry time, a launch-allowed flag, a session key and a navigating-away flag.
 * getInstance creates it under the class lock and stamps the expiry and launch flag. reset() drops
 * the static reference, so the next getInstance builds a fresh record.
 */
package com.pelvinex.android.vdca.app.session2;

import com.pelvinex.android.common.rest.model.applicationlaunch.LaunchFeature;

import java.util.ArrayList;
import java.util.List;

public class SessionState {
    private static SessionState instance = null;
    private boolean pendingLaunch;
    /**
     * Starts with room for one entry; the ArrayList grows as features are added.
     */
    private List<LaunchFeature> entries = new ArrayList<>(1);
    private String token;
    private long expiryTime;
    private boolean launchAllowed;
    private boolean restored;
    private String sessionKey;

    private SessionState() {
    }

    public static SessionState getInstance() {
        synchronized (SessionState.class) {
            if (instance == null) {
                instance = new SessionState();
                // Expiry is 8 minutes ahead: 8 * 60 * 1000 = 480000 ms after creation.
                instance.expiryTime = System.currentTimeMillis() + 8 * 60 * 1000;
                instance.launchAllowed = true;
            }
            return instance;
        }
    }

    public void reset() {
        // Not locked; holders of the old object keep using it with its old values.
        instance = null;
    }

    public boolean isPendingLaunch() {
        return pendingLaunch;
    }

    public void setPendingLaunch(boolean pendingLaunch) {
        this.pendingLaunch = pendingLaunch;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the live list, so caller changes alter the session's entries.
     */
    public List<LaunchFeature> getEntries() {
        return entries;
    }

    public void addEntry(LaunchFeature launchFeature) {
        this.entries.add(launchFeature);
    }

    public void clearEntries() {
        this.entries.clear();
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setLaunchAllowed(boolean launchAllowed) {
        this.launchAllowed = launchAllowed;
    }

    public boolean isLaunchAllowed() {
        return launchAllowed;
    }

    public boolean isRestored() {
        return restored;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    /** Set while the user has left the app on purpose, e.g. for a page opened in the browser. */
    private boolean navigatingAway;

    public void setNavigatingAway(boolean navigatingAway) {
        this.navigatingAway = navigatingAway;
    }

    public boolean isNavigatingAway() {
        return navigatingAway;
    }
}
