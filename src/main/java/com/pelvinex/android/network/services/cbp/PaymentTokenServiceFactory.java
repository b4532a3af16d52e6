package com.pelvinex.android.network.services.cbp;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentTokenServiceFactory implements Factory<PaymentTokenServiceImpl> {
    private final Provider<IPaymentTokenServicesAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public PaymentTokenServiceFactory(Provider<IPaymentTokenServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public PaymentTokenServiceImpl get() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static PaymentTokenServiceFactory create(Provider<IPaymentTokenServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new PaymentTokenServiceFactory(apiProvider, sessionProvider);
    }

    public static PaymentTokenServiceImpl newInstance(IPaymentTokenServicesAPI api, AppConfig session) {
        return new PaymentTokenServiceImpl(api, session);
    }
}
