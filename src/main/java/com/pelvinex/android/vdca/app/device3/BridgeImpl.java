/*
 * Implements SessionHost by forwarding every call to the InAppSession or ClientConfig singletons,
 * so the class holds no state of its own. Environment records, HTTP configuration, identifiers and
 * session teardown all come from InAppSession. Only the Android context comes from ClientConfig.
 */
package com.pelvinex.android.vdca.app.device3;

import android.content.Context;

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration;
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration;
import com.pelvinex.android.vdca.app.sdk.SessionHost;
import com.pelvinex.mobileEnablement.module.inAppCore.ClientConfig;
import com.pelvinex.mobileEnablement.module.inAppCore.InAppSession;

public final class BridgeImpl implements SessionHost {
    @Override  // SessionHost
    public EnvironmentConfiguration connect(boolean sandbox) {
        // A true sandbox flag returns the pending record; false returns the active record.
        if (sandbox) {
            return InAppSession.INSTANCE.getPendingRecord();
        }
        return InAppSession.INSTANCE.getActiveRecord();
    }

    @Override  // SessionHost
    public HttpConfiguration getSessionManager() {
        return InAppSession.INSTANCE.getHttpConfiguration();
    }

    @Override  // SessionHost
    public Context getContext() {
        return ClientConfig.INSTANCE.getContext();
    }

    @Override  // SessionHost
    public String getUserId() {
        // The user id given to callers is the token held by InAppSession.
        return InAppSession.INSTANCE.getToken();
    }

    @Override  // SessionHost
    public void disconnect() {
        // Only the access code is cleared here; the session and its key stay until clearSession
        // runs.
        InAppSession.INSTANCE.clearAccessCode();
    }

    @Override  // SessionHost
    public void clearSession() {
        // Clears the session first, then its key, both on the same singleton.
        InAppSession.INSTANCE.clearSession();
        InAppSession.INSTANCE.clearSessionKey();
    }

    @Override  // SessionHost
    public String getRegion() {
        return InAppSession.INSTANCE.getSession().getRegion();
    }

    @Override  // SessionHost
    public String getAccessToken() {
        // The access token given to callers is the device id held by InAppSession.
        return InAppSession.INSTANCE.getDeviceId();
    }

    @Override  // SessionHost
    public String getVersion() {
        // The version always comes from the active record, whatever sandbox choice was passed to
        // connect.
        return InAppSession.INSTANCE.getActiveRecord().getSoftwareVersion();
    }

    @Override  // SessionHost
    public String getSessionId() {
        return InAppSession.INSTANCE.getSessionId();
    }

    @Override  // SessionHost
    public String environmentName() {
        return InAppSession.INSTANCE.getSession().getEnvironment();
    }
}
