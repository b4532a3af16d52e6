package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.profile.IProfileServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileServiceProvider implements Factory<IProfileServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public ProfileServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IProfileServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static ProfileServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ProfileServiceProvider(module, builderProvider);
  }

  public static IProfileServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileServiceAPI(builder));
  }
}
