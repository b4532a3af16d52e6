package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.getCard.IGetCardServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetCardServiceProvider implements Factory<IGetCardServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public GetCardServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IGetCardServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static GetCardServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new GetCardServiceProvider(module, builderProvider);
  }

  public static IGetCardServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetCardServiceAPI(builder));
  }
}
