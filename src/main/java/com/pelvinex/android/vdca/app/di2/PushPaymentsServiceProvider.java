package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.pushpayments.IPushPaymentsServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PushPaymentsServiceProvider implements Factory<IPushPaymentsServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public PushPaymentsServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IPushPaymentsServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static PushPaymentsServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new PushPaymentsServiceProvider(module, builderProvider);
  }

  public static IPushPaymentsServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.providePushPaymentsServicesAPI(builder));
  }
}
