package com.pelvinex.android.network.services.cardlessatm;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class CardlessAtmServiceImpl implements CardlessAtmRepository {

    private final ICardlessAtmServiceAPI api;

    private final AppConfig session;

    @Inject
    CardlessAtmServiceImpl(ICardlessAtmServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
