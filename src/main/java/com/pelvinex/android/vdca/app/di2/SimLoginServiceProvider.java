package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.login.ISimLoginServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SimLoginServiceProvider implements Factory<ISimLoginServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public SimLoginServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ISimLoginServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static SimLoginServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new SimLoginServiceProvider(module, builderProvider);
  }

  public static ISimLoginServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideSimLoginServicesAPI(builder));
  }
}
