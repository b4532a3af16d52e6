/*
 * Builds DynamicFeatureRepository instances for dependency injection. get() delegates to
 * createRepository(), which takes an API client and an AppConfig from the two providers and passes
 * them to newInstance. The static create and newInstance methods let callers build the factory, or
 * the repository itself, directly.
 */
package com.pelvinex.android.network.services.customfeature;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomFeatureRepositoryFactory implements Factory<DynamicFeatureRepository> {
    private final Provider<ICustomFeatureServiceAPI> apiProvider;
    private final Provider<AppConfig> repositoryProvider;

    @Override
    public DynamicFeatureRepository get() {
        return createRepository();
    }

    public CustomFeatureRepositoryFactory(Provider<ICustomFeatureServiceAPI> apiProvider,
                                          Provider<AppConfig> repositoryProvider) {
        this.apiProvider = apiProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public DynamicFeatureRepository createRepository() {
        // Both providers are asked again on every call, so whether instances are shared across
        // repositories depends on how those providers are bound.
        return newInstance(apiProvider.get(), repositoryProvider.get());
    }

    public static CustomFeatureRepositoryFactory create(Provider<ICustomFeatureServiceAPI> apiProvider,
                                                        Provider<AppConfig> repositoryProvider) {
        return new CustomFeatureRepositoryFactory(apiProvider, repositoryProvider);
    }

    public static DynamicFeatureRepository newInstance(ICustomFeatureServiceAPI api, AppConfig credentials) {
        return new DynamicFeatureRepository(api, credentials);
    }
}
