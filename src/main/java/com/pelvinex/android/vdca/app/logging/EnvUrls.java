package com.pelvinex.android.vdca.app.logging;

import com.pelvinex.android.vdca.app.session2.AppContainer;

public final class EnvUrls {

    public static final String getBaseUrl() {
        return EnvConfig.INSTANCE.getConfigSecretB();
    }

    public static final String getApiKey() {
        return EnvConfig.INSTANCE.getConfigSecretC();
    }

    public static final String getTokenUrl() {
        return EnvConfig.INSTANCE.getConfigSecretF();
    }
}
