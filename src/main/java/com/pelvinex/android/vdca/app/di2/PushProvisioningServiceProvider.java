package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.pushProvisioning.IPushProvisioningAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PushProvisioningServiceProvider implements Factory<IPushProvisioningAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public PushProvisioningServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IPushProvisioningAPI get() {
    return createService(module, builderProvider.get());
  }

  public static PushProvisioningServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new PushProvisioningServiceProvider(module, builderProvider);
  }

  public static IPushProvisioningAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.providePushProvisioningAPI(builder));
  }
}
