/*
 * Dagger Factory that produces SimRepository instances from an ISimServiceAPI provider and an
 * AppConfig provider.
 */
package com.pelvinex.android.network.services.sim;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimServiceFactory implements Factory<SimRepository> {
    private final Provider<ISimServiceAPI> apiProvider;
    private final Provider<AppConfig> sessionProvider;

    public SimServiceFactory(Provider<ISimServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SimRepository get() {
        return createSimService();
    }

    /**
     * Fetches both dependencies from their providers on every call and constructs a new
     * SimRepository, so each get() returns a separate instance.
     */
    public SimRepository createSimService() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static SimServiceFactory create(Provider<ISimServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new SimServiceFactory(apiProvider, sessionProvider);
    }

    /**
     * Static entry that skips the providers, for callers holding the dependencies directly.
     */
    public static SimRepository newInstance(ISimServiceAPI api, AppConfig session) {
        return new SimRepository(api, session);
    }
}
