/*
 * Reads the environment flags, the optional environment configuration and the application
 * Resources once, when the class is first initialized, and keeps them in final static fields. The
 * configuration is fetched only when both flags are set, and isReady reports whether that fetch
 * produced a value. Resources come from AppInitializer's context, so that context must exist
 * before AppEnv is first touched.
 */
package com.pelvinex.android.vdca.app.logging;

import android.content.res.Resources;

import com.pelvinex.android.common.AppInitializer;
import com.pelvinex.android.envconfig.EnvironmentConfig;
import com.pelvinex.android.envconfig.EnvironmentManager;

public final class AppEnv {

    private static final boolean envOverridden;
    static {
        // Each flag is captured once, so later changes inside FeatureFlags are not seen by this
        // class.
        envOverridden = FeatureFlags.isEnvironmentOverridden();
    }

    private static final boolean nonProdEnv;
    static {
        nonProdEnv = FeatureFlags.isNonProdEnvironment();
    }

    private static final EnvironmentConfig envConfig;
    static {
        EnvironmentConfig config = null;
        // The flags are queried again here rather than read from the fields above, so envConfig
        // stays null unless both calls return true.
        if (FeatureFlags.isEnvironmentOverridden() && FeatureFlags.isNonProdEnvironment()) {
            config = EnvironmentManager.getConfig();
        }
        envConfig = config;
    }

    private static final Resources resources;
    static {
        // A null context here throws during static initialization, which surfaces as
        // ExceptionInInitializerError and leaves AppEnv unusable for the rest of the process.
        resources = AppInitializer.getContext().getResources();
    }

    private static final boolean ready;
    static {
        // If FeatureFlags answers the same on each call, ready is true exactly when envConfig is
        // non-null, because the config is only loaded under the same two flags.
        ready = envOverridden && nonProdEnv && envConfig != null;
    }

    static public final EnvironmentConfig getEnvConfig() {
        return envConfig;
    }

    static public final Resources getResources() {
        return resources;
    }

    static public final boolean isReady() {
        return ready;
    }
}
