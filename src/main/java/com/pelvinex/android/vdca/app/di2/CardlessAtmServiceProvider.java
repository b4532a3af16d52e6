/*
 * Produces the cardless ATM service API: whenever get() runs, the builder from builderProvider is
 * handed to ApiModule.provideCardlessAtmServiceAPI.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.cardlessatm.ICardlessAtmServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CardlessAtmServiceProvider implements Factory<ICardlessAtmServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public CardlessAtmServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  /**
   * Nothing is memoized, so every call re-runs the module's provide method with whatever builder
   * the provider returns.
   */
  @Override
  public ICardlessAtmServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static CardlessAtmServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new CardlessAtmServiceProvider(module, builderProvider);
  }

  /**
   * Fails fast if the module yields null instead of passing it on.
   */
  public static ICardlessAtmServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideCardlessAtmServiceAPI(builder));
  }
}
