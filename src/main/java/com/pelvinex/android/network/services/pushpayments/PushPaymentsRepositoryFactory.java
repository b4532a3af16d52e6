/*
 * Dagger Factory that builds a PushPaymentsRepositoryImpl from a provided Retrofit API and a
 * provided AppConfig.
 */
package com.pelvinex.android.network.services.pushpayments;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushPaymentsRepositoryFactory implements Factory<PushPaymentsRepositoryImpl> {
    private final Provider<IPushPaymentsServicesAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public PushPaymentsRepositoryFactory(Provider<IPushPaymentsServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public PushPaymentsRepositoryImpl get() {
        return createRepository();
    }

    /**
     * Asks both providers on every call and constructs a new repository each time, so get() never
     * hands back a cached instance.
     */
    public PushPaymentsRepositoryImpl createRepository() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static PushPaymentsRepositoryFactory create(Provider<IPushPaymentsServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new PushPaymentsRepositoryFactory(apiProvider, sessionProvider);
    }

    /**
     * Static entry for callers that already hold both dependencies; it skips the providers
     * entirely.
     */
    public static PushPaymentsRepositoryImpl newInstance(IPushPaymentsServicesAPI api, AppConfig session) {
        return new PushPaymentsRepositoryImpl(api, session);
    }
}
