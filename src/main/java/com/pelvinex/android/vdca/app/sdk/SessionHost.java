package com.pelvinex.android.vdca.app.sdk;

import android.content.Context;

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration;
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration;

public interface SessionHost {
    EnvironmentConfiguration connect(boolean sandbox);

    default EnvironmentConfiguration connect() {
        return connect(false);
    }

    default EnvironmentConfiguration connectOrDefault() {
        return connect(false);
    }

    static EnvironmentConfiguration connectOrDefault(SessionHost host, boolean sandbox, int mask, Object marker) {
        return host.connect((mask & 1) != 0 ? false : sandbox);
    }

    HttpConfiguration getSessionManager();

    Context getContext();

    String getUserId();

    void disconnect();

    void clearSession();

    String getRegion();

    String getAccessToken();

    String getVersion();

    String getSessionId();

    String environmentName();

    // The id the error mappers attach to an error as its correlation id.
    default String getCorrelationId() {
        return getUserId();
    }

    default String getErrorCode() {
        return getCorrelationId();
    }
}
