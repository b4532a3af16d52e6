package com.pelvinex.android.network.services.cbp;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class PaymentTokenServiceImpl implements CbpTokenRepository {

    private final IPaymentTokenServicesAPI api;

    private final AppConfig session;

    @Inject
    PaymentTokenServiceImpl(IPaymentTokenServicesAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
