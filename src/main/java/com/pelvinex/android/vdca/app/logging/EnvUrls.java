package com.pelvinex.android.vdca.app.logging;

import com.pelvinex.android.vdca.app.session2.AppContainer;

public final class EnvUrls {

    public static final String getBaseUrl() {
        return AppContainer.getInstance().getFeatureFlags().getConfigToken().getConfigSecretB();
    }

    public static final String getApiKey() {
        return AppContainer.getInstance().getFeatureFlags().getConfigToken().getConfigSecretC();
    }

    public static final String getTokenUrl() {
        return AppContainer.getInstance().getFeatureFlags().getConfigToken().getConfigSecretF();
    }
}
