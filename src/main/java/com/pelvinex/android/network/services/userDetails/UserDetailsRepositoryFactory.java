/*
 * Dagger Factory that builds UserDetailsRepository from an IUserDetailsServicesAPI provider and an
 * AppConfig provider.
 */
package com.pelvinex.android.network.services.userDetails;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDetailsRepositoryFactory implements Factory<UserDetailsRepository> {
    private final Provider<IUserDetailsServicesAPI> apiProvider;
    private final Provider<AppConfig> sessionProvider;

    public UserDetailsRepositoryFactory(Provider<IUserDetailsServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        this.apiProvider = apiProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public UserDetailsRepository get() {
        return createRepository();
    }

    /**
     * Calls both providers on every invocation and constructs a new UserDetailsRepository, so each
     * get() produces a distinct repository rather than a shared one.
     */
    public UserDetailsRepository createRepository() {
        return newInstance(apiProvider.get(), sessionProvider.get());
    }

    public static UserDetailsRepositoryFactory create(Provider<IUserDetailsServicesAPI> apiProvider, Provider<AppConfig> sessionProvider) {
        return new UserDetailsRepositoryFactory(apiProvider, sessionProvider);
    }

    /**
     * Static entry for callers already holding both dependencies; it skips the providers.
     */
    public static UserDetailsRepository newInstance(IUserDetailsServicesAPI api, AppConfig session) {
        return new UserDetailsRepository(api, session);
    }
}
