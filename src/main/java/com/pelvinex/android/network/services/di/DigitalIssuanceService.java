package com.pelvinex.android.network.services.di;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class DigitalIssuanceService implements IDigitalIssuanceService {

    private final IDigitalIssuanceServiceAPI api;

    private final AppConfig session;

    @Inject
    DigitalIssuanceService(IDigitalIssuanceServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
