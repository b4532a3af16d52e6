/*
 * Dagger Factory that builds a ReceiveMoneyRepositoryImpl from a provided IReceiveMoneyServiceAPI
 * and a provided AppConfig.
 */
package com.pelvinex.android.network.services.receivemoney;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiveMoneyRepositoryFactory implements Factory<ReceiveMoneyRepositoryImpl> {
    private final Provider<IReceiveMoneyServiceAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public ReceiveMoneyRepositoryFactory(Provider<IReceiveMoneyServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public ReceiveMoneyRepositoryImpl get() {
        return createRepository();
    }

    /**
     * Pulls both dependencies from their providers on each call and builds a fresh repository, so
     * two get() calls yield two separate instances.
     */
    public ReceiveMoneyRepositoryImpl createRepository() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static ReceiveMoneyRepositoryFactory create(Provider<IReceiveMoneyServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new ReceiveMoneyRepositoryFactory(apiProvider, sessionProvider);
    }

    /**
     * Static path for callers that already hold the API and session, bypassing the providers.
     */
    public static ReceiveMoneyRepositoryImpl newInstance(IReceiveMoneyServiceAPI api, AppConfig session) {
        return new ReceiveMoneyRepositoryImpl(api, session);
    }
}
