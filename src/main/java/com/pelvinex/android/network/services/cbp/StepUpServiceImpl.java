package com.pelvinex.android.network.services.cbp;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class StepUpServiceImpl implements CbpWalletRepository {

    private final IStepUpServicesAPI api;

    private final AppConfig session;

    @Inject
    StepUpServiceImpl(IStepUpServicesAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
