package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.prelogin.IPreLoginServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PreLoginServiceProvider implements Factory<IPreLoginServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public PreLoginServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IPreLoginServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static PreLoginServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new PreLoginServiceProvider(module, builderProvider);
  }

  public static IPreLoginServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.providePreLoginServiceAPI(builder));
  }
}
