package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.receivemoney.IReceiveMoneyServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReceiveMoneyServiceProvider implements Factory<IReceiveMoneyServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public ReceiveMoneyServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IReceiveMoneyServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static ReceiveMoneyServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new ReceiveMoneyServiceProvider(module, builderProvider);
  }

  public static IReceiveMoneyServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideReceiveMoneyServiceAPI(builder));
  }
}
