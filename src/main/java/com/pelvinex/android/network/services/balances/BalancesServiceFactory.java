package com.pelvinex.android.network.services.balances;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BalancesServiceFactory implements Factory<BalancesServiceImpl> {
    private final Provider<IBalancesServiceAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public BalancesServiceFactory(Provider<IBalancesServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public BalancesServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static BalancesServiceFactory create(Provider<IBalancesServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new BalancesServiceFactory(apiProvider, sessionProvider);
    }

    public static BalancesServiceImpl newInstance(IBalancesServiceAPI api, AppConfig session) {
        return new BalancesServiceImpl(api, session);
    }
}
