/*
 * Makes the aggregate service API injectable: get() takes a Retrofit.Builder from builderProvider
 * and lets ApiModule.provideAggregateServiceAPI build the service from it.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.aggregate.IAggregateServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AggregateServiceProvider implements Factory<IAggregateServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public AggregateServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IAggregateServiceAPI get() {
    // The builder is fetched on every call and nothing is cached here, so whether instances are
    // shared depends on the provider that was passed in.
    return createService(module, builderProvider.get());
  }

  public static AggregateServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new AggregateServiceProvider(module, builderProvider);
  }

  /**
   * Throws if the module returns null.
   */
  public static IAggregateServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAggregateServiceAPI(builder));
  }
}
