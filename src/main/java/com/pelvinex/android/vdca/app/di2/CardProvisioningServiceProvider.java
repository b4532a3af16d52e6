/*
 * Factory for the card provisioning API: get() resolves a Retrofit.Builder from its provider and
 * routes it through createService to ApiModule.provideCardProvisioningAPI.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.cbp.ICardProvisioningAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CardProvisioningServiceProvider implements Factory<ICardProvisioningAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public CardProvisioningServiceProvider(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public ICardProvisioningAPI get() {
    return createService(module, builderProvider.get());
  }

  /**
   * Same as calling the constructor, offered as a static entry point.
   */
  public static CardProvisioningServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new CardProvisioningServiceProvider(module, builderProvider);
  }

  /**
   * Callable without a factory instance; a null from the module is rejected by
   * checkNotNullFromProvides rather than returned.
   */
  public static ICardProvisioningAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideCardProvisioningAPI(builder));
  }
}
