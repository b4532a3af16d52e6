/*
 * Dagger factory for DmsServiceImpl, built from a provider of the API interface and a provider of
 * AppConfig. The static create() only stores the providers. get() forwards to createService(),
 * which resolves both providers on each call and hands the values to newInstance(). Because
 * newInstance() always constructs a new DmsServiceImpl, no service instance is shared between
 * calls.
 */
package com.pelvinex.android.network.services.dms;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DmsServiceFactory implements Factory<DmsServiceImpl> {
    private final Provider<IDMSServiceAPI> apiProvider;

    private final Provider<AppConfig> sessionProvider;

    public DmsServiceFactory(Provider<IDMSServiceAPI> provider, Provider<AppConfig> provider2) {
        this.apiProvider = provider;
        this.sessionProvider = provider2;
    }

    public static DmsServiceFactory create(Provider<IDMSServiceAPI> provider, Provider<AppConfig> provider2) {
        return new DmsServiceFactory(provider, provider2);
    }

    public static DmsServiceImpl newInstance(IDMSServiceAPI iDMSServiceAPI, AppConfig appConfig) {
        return new DmsServiceImpl(iDMSServiceAPI, appConfig);
    }

    @Override
    public DmsServiceImpl get() {
        return createService();
    }

    public DmsServiceImpl createService() {
        return newInstance(this.apiProvider.get(), this.sessionProvider.get());
    }
}
