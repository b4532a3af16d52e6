/*
 * A Dagger factory that builds a new CommonRepositoryImpl on every get(), using the current values
 * of an ICommonServiceAPI provider and an AppConfig provider. create wraps the two providers, and
 * the static provideRepository does the construction for createRepository.
 */
package com.pelvinex.android.network.services.common;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommonRepositoryFactory implements Factory<CommonRepositoryImpl>{

  private final Provider<ICommonServiceAPI> apiProvider;
  private final Provider<AppConfig> configProvider;

  public CommonRepositoryFactory(Provider<ICommonServiceAPI> provider, Provider<AppConfig> provider2) {
    this.apiProvider = provider;
    this.configProvider = provider2;
  }

  public CommonRepositoryImpl createRepository() {
    // The providers are queried on every call, not at construction, so each repository gets
    // whatever the providers return at that moment.
    return CommonRepositoryFactory.provideRepository(this.apiProvider.get(), this.configProvider.get());
  }

  @Override
  public CommonRepositoryImpl get() {
    return createRepository();
  }

  public static CommonRepositoryFactory create(Provider<ICommonServiceAPI> provider, Provider<AppConfig> provider2) {
    return new CommonRepositoryFactory(provider, provider2);
  }

  public static CommonRepositoryImpl provideRepository(ICommonServiceAPI iCommonServiceAPI, AppConfig appConfig) {
    return new CommonRepositoryImpl(iCommonServiceAPI, appConfig);
  }
}
