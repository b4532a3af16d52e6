/*
 * Creates the custom feature service API: get() fetches a Retrofit.Builder from the injected
 * provider, and createService has ApiModule build the service from it.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.customfeature.ICustomFeatureServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustomFeatureServiceProvider implements Factory<ICustomFeatureServiceAPI> {
  private final ApiModule module;

  /**
   * Resolved only inside get(), so constructing the factory does not yet need a builder.
   */
  private final Provider<Retrofit.Builder> builderProvider;

  public CustomFeatureServiceProvider(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public ICustomFeatureServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static CustomFeatureServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new CustomFeatureServiceProvider(module, builderProvider);
  }

  /**
   * Rejects a null return from provideCustomFeatureServiceAPI before it can be injected.
   */
  public static ICustomFeatureServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideCustomFeatureServiceAPI(builder));
  }
}
