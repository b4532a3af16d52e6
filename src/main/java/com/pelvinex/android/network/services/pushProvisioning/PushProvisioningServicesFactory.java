/*
 * Creates PushProvisioningService instances for the injector from a push provisioning API client
 * and the shared AppConfig. get() resolves both providers on each call and hands the results to
 * newInstance.
 */
package com.pelvinex.android.network.services.pushProvisioning;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushProvisioningServicesFactory implements Factory<PushProvisioningService> {
  private final Provider<IPushProvisioningAPI> pushApiProvider;

  private final Provider<AppConfig> storeProvider;

  public PushProvisioningServicesFactory(Provider<IPushProvisioningAPI> pushApiProvider,
      Provider<AppConfig> storeProvider) {
    this.pushApiProvider = pushApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PushProvisioningService get() {
    // Each call constructs a new service; reuse across callers depends only on the providers and
    // the injector's scoping.
    return newInstance(pushApiProvider.get(), storeProvider.get());
  }

  public static PushProvisioningServicesFactory create(
      Provider<IPushProvisioningAPI> pushApiProvider,
      Provider<AppConfig> storeProvider) {
    return new PushProvisioningServicesFactory(pushApiProvider, storeProvider);
  }

  public static PushProvisioningService newInstance(IPushProvisioningAPI pushApi,
      AppConfig appConfig) {
    return new PushProvisioningService(pushApi, appConfig);
  }
}
