package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.pinmanagement.IPinManagementServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PinManagementServiceProvider implements Factory<IPinManagementServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public PinManagementServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IPinManagementServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static PinManagementServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new PinManagementServiceProvider(module, builderProvider);
  }

  public static IPinManagementServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.providePinManagementServicesAPI(builder));
  }
}
