package com.pelvinex.android.network.services.cardlessatm;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardlessAtmServiceFactory implements Factory<CardlessAtmServiceImpl> {
    private final Provider<ICardlessAtmServiceAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public CardlessAtmServiceFactory(Provider<ICardlessAtmServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public CardlessAtmServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static CardlessAtmServiceFactory create(Provider<ICardlessAtmServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new CardlessAtmServiceFactory(apiProvider, sessionProvider);
    }

    public static CardlessAtmServiceImpl newInstance(ICardlessAtmServiceAPI api, AppConfig session) {
        return new CardlessAtmServiceImpl(api, session);
    }
}
