/*
 * Dagger Factory that builds TermsRepository, not TermsRepository2, from an ITermsServicesAPI
 * provider and an AppConfig provider.
 */
package com.pelvinex.android.network.services.terms;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermsRepositoryFactory implements Factory<TermsRepository> {
    private final Provider<ITermsServicesAPI> apiProvider;
    private final Provider<AppConfig> sessionProvider;

    public TermsRepositoryFactory(Provider<ITermsServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public TermsRepository get() {
        return createRepository();
    }

    /**
     * Queries both providers each time and constructs a new TermsRepository, so get() never reuses
     * an earlier instance.
     */
    public TermsRepository createRepository() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static TermsRepositoryFactory create(Provider<ITermsServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new TermsRepositoryFactory(apiProvider, sessionProvider);
    }

    /**
     * Static path for callers that already have the API and session, bypassing the providers.
     */
    public static TermsRepository newInstance(ITermsServicesAPI api, AppConfig session) {
        return new TermsRepository(api, session);
    }
}
