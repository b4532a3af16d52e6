package com.pelvinex.android.network.services.cardnumber;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class CardNumberServiceImpl implements CardNumberRepository {

    private final ICardNumberServiceAPI api;

    private final AppConfig session;

    @Inject
    CardNumberServiceImpl(ICardNumberServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
