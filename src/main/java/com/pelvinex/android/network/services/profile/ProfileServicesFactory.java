/*
 * Creates ProfileServiceImpl instances for the injector from a profile API client and the shared
 * AppConfig. get() resolves both providers and delegates construction to newInstance.
 */
package com.pelvinex.android.network.services.profile;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileServicesFactory implements Factory<ProfileServiceImpl> {
  private final Provider<IProfileServiceAPI> profileApiProvider;

  private final Provider<AppConfig> storeProvider;

  public ProfileServicesFactory(Provider<IProfileServiceAPI> profileApiProvider,
      Provider<AppConfig> storeProvider) {
    this.profileApiProvider = profileApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ProfileServiceImpl get() {
    // Both providers are queried on every call, so each result is a new ProfileServiceImpl built
    // from whatever the providers currently return.
    return newInstance(profileApiProvider.get(), storeProvider.get());
  }

  public static ProfileServicesFactory create(Provider<IProfileServiceAPI> profileApiProvider,
      Provider<AppConfig> storeProvider) {
    return new ProfileServicesFactory(profileApiProvider, storeProvider);
  }

  public static ProfileServiceImpl newInstance(IProfileServiceAPI profileApi, AppConfig appConfig) {
    return new ProfileServiceImpl(profileApi, appConfig);
  }
}
