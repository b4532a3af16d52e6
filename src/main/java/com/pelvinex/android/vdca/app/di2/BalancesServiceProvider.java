/*
 * Provides the balances service API by passing a Retrofit.Builder, taken from its provider when
 * get() runs, to ApiModule.provideBalancesServiceAPI.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.balances.IBalancesServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BalancesServiceProvider implements Factory<IBalancesServiceAPI> {
  private final ApiModule module;

  /**
   * Held as a Provider rather than as a builder, so the builder is resolved lazily, only when
   * get() runs.
   */
  private final Provider<Retrofit.Builder> builderProvider;

  public BalancesServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IBalancesServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static BalancesServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new BalancesServiceProvider(module, builderProvider);
  }

  /**
   * A null service from the module raises an error here instead of reaching callers.
   */
  public static IBalancesServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideBalancesServiceAPI(builder));
  }
}
