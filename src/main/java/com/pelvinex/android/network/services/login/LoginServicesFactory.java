/*
 * Builds a LoginServiceBase for dependency injection from a login API client and the shared
 * AppConfig. get() resolves both providers on every call and passes the results to newInstance.
 */
package com.pelvinex.android.network.services.login;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginServicesFactory implements Factory<LoginServiceBase> {
  private final Provider<ILoginServicesAPI> loginApiProvider;

  private final Provider<AppConfig> storeProvider;

  public LoginServicesFactory(Provider<ILoginServicesAPI> loginApiProvider,
      Provider<AppConfig> storeProvider) {
    this.loginApiProvider = loginApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public LoginServiceBase get() {
    // Each call constructs a new LoginServiceBase, so whether instances are shared depends only on
    // how the providers and the injector scope them.
    return newInstance(loginApiProvider.get(), storeProvider.get());
  }

  public static LoginServicesFactory create(Provider<ILoginServicesAPI> loginApiProvider,
      Provider<AppConfig> storeProvider) {
    return new LoginServicesFactory(loginApiProvider, storeProvider);
  }

  public static LoginServiceBase newInstance(ILoginServicesAPI loginApi, AppConfig appConfig) {
    return new LoginServiceBase(loginApi, appConfig);
  }
}
