package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.enroll.IEnrollServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EnrollServiceProvider implements Factory<IEnrollServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public EnrollServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IEnrollServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static EnrollServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new EnrollServiceProvider(module, builderProvider);
  }

  public static IEnrollServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideEnrollServicesAPI(builder));
  }
}
