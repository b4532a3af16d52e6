package com.pelvinex.android.network.services.cbp;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class CardProvisioningServiceImpl implements CbpRepository {

    private final ICardProvisioningAPI api;

    private final AppConfig session;

    @Inject
    CardProvisioningServiceImpl(ICardProvisioningAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
