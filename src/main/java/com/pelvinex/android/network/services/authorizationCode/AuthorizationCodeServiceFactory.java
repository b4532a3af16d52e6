package com.pelvinex.android.network.services.authorizationCode;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationCodeServiceFactory implements Factory<AuthorizationCodeServiceImpl> {
    private final Provider<IAuthorizationCodeServicesAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public AuthorizationCodeServiceFactory(Provider<IAuthorizationCodeServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public AuthorizationCodeServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static AuthorizationCodeServiceFactory create(Provider<IAuthorizationCodeServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new AuthorizationCodeServiceFactory(apiProvider, sessionProvider);
    }

    public static AuthorizationCodeServiceImpl newInstance(IAuthorizationCodeServicesAPI api, AppConfig session) {
        return new AuthorizationCodeServiceImpl(api, session);
    }
}
