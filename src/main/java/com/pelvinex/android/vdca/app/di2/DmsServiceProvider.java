/*
 * Produces IDMSServiceAPI for injection by delegating to ApiModule.provideDMSServiceAPI with the
 * Retrofit.Builder that builderProvider returns.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.dms.IDMSServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DmsServiceProvider implements Factory<IDMSServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public DmsServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  /**
   * No caching: each call asks the provider again and re-runs the module's provide method.
   */
  @Override
  public IDMSServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static DmsServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new DmsServiceProvider(module, builderProvider);
  }

  /**
   * Static, so it can run without a factory; a null result from the module throws instead of being
   * returned.
   */
  public static IDMSServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideDMSServiceAPI(builder));
  }
}
