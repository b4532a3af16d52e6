package com.pelvinex.android.network.services.balances;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class BalancesServiceImpl implements BalanceRepository {

    private final IBalancesServiceAPI api;

    private final AppConfig session;

    @Inject
    BalancesServiceImpl(IBalancesServiceAPI api, AppConfig session) {
        this.api = api;
        this.session = session;
    }
}
