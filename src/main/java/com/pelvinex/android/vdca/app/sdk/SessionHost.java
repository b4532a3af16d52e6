package com.pelvinex.android.vdca.app.sdk;

import android.content.Context;

import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration;
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration;

public interface SessionHost {
    EnvironmentConfiguration connect(boolean sandbox);

    HttpConfiguration getSessionManager();

    Context getContext();

    String getUserId();

    void disconnect();

    void clearSession();

    String getRegion();

    String getAccessToken();
}
