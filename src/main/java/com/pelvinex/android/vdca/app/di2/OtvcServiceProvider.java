package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.otvc.IOtvcServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OtvcServiceProvider implements Factory<IOtvcServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public OtvcServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IOtvcServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static OtvcServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new OtvcServiceProvider(module, builderProvider);
  }

  public static IOtvcServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideOtvcServicesAPI(builder));
  }
}
