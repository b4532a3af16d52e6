/*
 * Assembles a SimLoginService from three injected collaborators: a SIM login API client, the
 * ordinary login API client and the shared AppConfig. get() resolves every provider again on each
 * call and hands the results to newInstance, which always constructs a new service.
 */
package com.pelvinex.android.network.services.login;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimLoginRepositoryFactory implements Factory<SimLoginService> {
  private final Provider<ISimLoginServicesAPI> simLoginApiProvider;

  private final Provider<ILoginServicesAPI> loginApiProvider;

  private final Provider<AppConfig> storeProvider;

  public SimLoginRepositoryFactory(Provider<ISimLoginServicesAPI> simLoginApiProvider,
      Provider<ILoginServicesAPI> loginApiProvider, Provider<AppConfig> storeProvider) {
    this.simLoginApiProvider = simLoginApiProvider;
    this.loginApiProvider = loginApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public SimLoginService get() {
    // Providers are resolved in the order SIM API, login API, config, matching the constructor's
    // parameter order that newInstance forwards unchanged.
    return newInstance(simLoginApiProvider.get(), loginApiProvider.get(), storeProvider.get());
  }

  public static SimLoginRepositoryFactory create(
      Provider<ISimLoginServicesAPI> simLoginApiProvider,
      Provider<ILoginServicesAPI> loginApiProvider, Provider<AppConfig> storeProvider) {
    return new SimLoginRepositoryFactory(simLoginApiProvider, loginApiProvider, storeProvider);
  }

  /**
   * Static path for callers that already hold the three collaborators and want to bypass the
   * providers.
   */
  public static SimLoginService newInstance(ISimLoginServicesAPI simLoginApi,
      ILoginServicesAPI loginApi, AppConfig appConfig) {
    return new SimLoginService(simLoginApi,loginApi, appConfig);
  }
}
