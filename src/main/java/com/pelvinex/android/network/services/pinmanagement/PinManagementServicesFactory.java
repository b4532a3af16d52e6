package com.pelvinex.android.network.services.pinmanagement;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates PinManagementServiceImpl instances for the injector from a PIN management API client and
 * the shared AppConfig. get() resolves both providers and hands the results to newInstance.
 */
public final class PinManagementServicesFactory implements Factory<PinManagementServiceImpl> {
  private final Provider<IPinManagementServicesAPI> pinApiProvider;

  private final Provider<AppConfig> storeProvider;

  public PinManagementServicesFactory(Provider<IPinManagementServicesAPI> pinApiProvider,
      Provider<AppConfig> storeProvider) {
    this.pinApiProvider = pinApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PinManagementServiceImpl get() {
    // Every call builds a new service object; sharing one instance would have to come from the
    // providers or the injector's scoping.
    return newInstance(pinApiProvider.get(), storeProvider.get());
  }

  public static PinManagementServicesFactory create(
      Provider<IPinManagementServicesAPI> pinApiProvider,
      Provider<AppConfig> storeProvider) {
    return new PinManagementServicesFactory(pinApiProvider, storeProvider);
  }

  public static PinManagementServiceImpl newInstance(IPinManagementServicesAPI pinApi,
      AppConfig appConfig) {
    return new PinManagementServiceImpl(pinApi, appConfig);
  }
}
