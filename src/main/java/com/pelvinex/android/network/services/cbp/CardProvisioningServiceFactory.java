package com.pelvinex.android.network.services.cbp;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardProvisioningServiceFactory implements Factory<CardProvisioningServiceImpl> {
    private final Provider<ICardProvisioningAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public CardProvisioningServiceFactory(Provider<ICardProvisioningAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public CardProvisioningServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static CardProvisioningServiceFactory create(Provider<ICardProvisioningAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new CardProvisioningServiceFactory(apiProvider, sessionProvider);
    }

    public static CardProvisioningServiceImpl newInstance(ICardProvisioningAPI api, AppConfig session) {
        return new CardProvisioningServiceImpl(api, session);
    }
}
