/*
 * Builds the card number service API for injection: the stored ApiModule creates it from the
 * Retrofit.Builder that builderProvider returns when get() is called.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.cardnumber.ICardNumberServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CardNumberServiceProvider implements Factory<ICardNumberServiceAPI> {
  /**
   * The module whose provideCardNumberServiceAPI method does the actual construction.
   */
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public CardNumberServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public ICardNumberServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static CardNumberServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new CardNumberServiceProvider(module, builderProvider);
  }

  /**
   * Static path used by get(); checkNotNullFromProvides turns a null module result into an
   * immediate failure.
   */
  public static ICardNumberServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideCardNumberServiceAPI(builder));
  }
}
