package com.pelvinex.android.network.services.authorizationCode;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class AuthorizationCodeServiceImpl implements AuthorizationCodeRepository {

    private final IAuthorizationCodeServicesAPI api;

    private final AppConfig session;

    @Inject
    AuthorizationCodeServiceImpl(IAuthorizationCodeServicesAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
