/*
 * Dependency-injection factory for DdtRepository. get() calls createRepository(), which takes an
 * IDdtServiceAPI and an AppConfig from the providers and passes them to the DdtRepository
 * constructor through newInstance. create() and newInstance() allow construction without an
 * existing factory instance.
 */
package com.pelvinex.android.network.services.ddt;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DdtRepositoryFactory implements Factory<DdtRepository> {
    private final Provider<IDdtServiceAPI> apiProvider;
    private final Provider<AppConfig> credentialsProvider;

    @Override
    public DdtRepository get() {
        return createRepository();
    }

    public DdtRepositoryFactory(Provider<IDdtServiceAPI> apiProvider, Provider<AppConfig> credentialsProvider) {
        this.apiProvider = apiProvider;
        this.credentialsProvider = credentialsProvider;
    }

    public DdtRepository createRepository() {
        // New values are requested from both providers on each call, so sharing depends on the
        // provider bindings.
        return newInstance(apiProvider.get(), credentialsProvider.get());
    }

    public static DdtRepositoryFactory create(Provider<IDdtServiceAPI> apiProvider, Provider<AppConfig> credentialsProvider) {
        return new DdtRepositoryFactory(apiProvider, credentialsProvider);
    }

    public static DdtRepository newInstance(IDdtServiceAPI api, AppConfig credentials) {
        return new DdtRepository(api, credentials);
    }
}
