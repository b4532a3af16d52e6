/*
 * Supplies PreLoginService to the injector from a pre-login API client and the shared AppConfig.
 * get() resolves both providers and passes them to newInstance.
 */
package com.pelvinex.android.network.services.prelogin;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreLoginServiceFactory implements Factory<PreLoginService> {
  private final Provider<IPreLoginServiceAPI> preLoginApiProvider;

  private final Provider<AppConfig> storeProvider;

  public PreLoginServiceFactory(Provider<IPreLoginServiceAPI> preLoginApiProvider,
      Provider<AppConfig> storeProvider) {
    this.preLoginApiProvider = preLoginApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PreLoginService get() {
    return newInstance(preLoginApiProvider.get(),  storeProvider.get());
  }

  public static PreLoginServiceFactory create(Provider<IPreLoginServiceAPI> preLoginApiProvider,
      Provider<AppConfig> storeProvider) {
    return new PreLoginServiceFactory(preLoginApiProvider, storeProvider);
  }

  /**
   * Works only because this class shares the package of PreLoginService, whose constructor is
   * package-private; moving either class would break this call.
   */
  public static PreLoginService newInstance(IPreLoginServiceAPI preLoginApi, AppConfig appConfig) {
    return new PreLoginService(preLoginApi, appConfig);
  }
}
