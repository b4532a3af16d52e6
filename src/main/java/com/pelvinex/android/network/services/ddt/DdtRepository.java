package com.pelvinex.android.network.services.ddt;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class DdtRepository {

    private final IDdtServiceAPI api;

    private final AppConfig credentials;

    @Inject
    DdtRepository(IDdtServiceAPI api, AppConfig credentials) {
        this.api = api;
        this.credentials = credentials;
    }
}
