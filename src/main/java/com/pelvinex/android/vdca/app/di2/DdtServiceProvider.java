/*
 * Factory for IDdtServiceAPI: each get() obtains a Retrofit.Builder from builderProvider and asks
 * ApiModule.provideDdtServiceAPI to build the service.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.ddt.IDdtServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DdtServiceProvider implements Factory<IDdtServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public DdtServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IDdtServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  /**
   * Static alternative to the constructor; both arguments are kept as passed.
   */
  public static DdtServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new DdtServiceProvider(module, builderProvider);
  }

  /**
   * Shared by get() and by callers that already hold a builder; a null from the module throws.
   */
  public static IDdtServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideDdtServiceAPI(builder));
  }
}
