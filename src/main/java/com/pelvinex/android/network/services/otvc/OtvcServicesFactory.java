/*
 * Supplies OtvcServiceImpl to the injector from an OTVC API client and the shared AppConfig. get()
 * resolves both providers and forwards them to newInstance.
 */
package com.pelvinex.android.network.services.otvc;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtvcServicesFactory implements Factory<OtvcServiceImpl> {
  private final Provider<IOtvcServicesAPI> otvcApiProvider;

  private final Provider<AppConfig> storeProvider;

  public OtvcServicesFactory(Provider<IOtvcServicesAPI> otvcApiProvider,
      Provider<AppConfig> storeProvider) {
    this.otvcApiProvider = otvcApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public OtvcServiceImpl get() {
    // A fresh OtvcServiceImpl results from every call, as newInstance always invokes the
    // constructor directly.
    return newInstance(otvcApiProvider.get(), storeProvider.get());
  }

  public static OtvcServicesFactory create(Provider<IOtvcServicesAPI> otvcApiProvider,
      Provider<AppConfig> storeProvider) {
    return new OtvcServicesFactory(otvcApiProvider, storeProvider);
  }

  public static OtvcServiceImpl newInstance(IOtvcServicesAPI otvcApi, AppConfig appConfig) {
    return new OtvcServiceImpl(otvcApi, appConfig);
  }
}
