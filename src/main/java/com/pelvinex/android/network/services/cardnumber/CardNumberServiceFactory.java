package com.pelvinex.android.network.services.cardnumber;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardNumberServiceFactory implements Factory<CardNumberServiceImpl> {
    private final Provider<ICardNumberServiceAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public CardNumberServiceFactory(Provider<ICardNumberServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public CardNumberServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static CardNumberServiceFactory create(Provider<ICardNumberServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new CardNumberServiceFactory(apiProvider, sessionProvider);
    }

    public static CardNumberServiceImpl newInstance(ICardNumberServiceAPI api, AppConfig session) {
        return new CardNumberServiceImpl(api, session);
    }
}
