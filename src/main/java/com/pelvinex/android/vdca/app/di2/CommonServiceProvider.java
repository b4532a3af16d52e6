/*
 * Makes the common service API injectable by delegating to ApiModule.provideCommonServiceAPI with
 * a Retrofit.Builder obtained from builderProvider at call time.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.common.ICommonServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CommonServiceProvider implements Factory<ICommonServiceAPI> {
  /**
   * Supplies the provide method; it is stored as given and never replaced.
   */
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public CommonServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public ICommonServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static CommonServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new CommonServiceProvider(module, builderProvider);
  }

  /**
   * Static, so it works without a factory; a null service makes checkNotNullFromProvides throw.
   */
  public static ICommonServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommonServiceAPI(builder));
  }
}
