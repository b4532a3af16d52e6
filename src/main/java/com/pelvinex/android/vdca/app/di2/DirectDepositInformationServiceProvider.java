/*
 * Builds the direct deposit information service API on request: get() asks builderProvider for a
 * Retrofit.Builder, and createService passes it to ApiModule, which creates the service.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.directdepositinformation.IDirectDepositInformationServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DirectDepositInformationServiceProvider implements Factory<IDirectDepositInformationServiceAPI> {
  private final ApiModule module;

  /**
   * A provider rather than a builder, so obtaining the builder waits until a service is actually
   * requested.
   */
  private final Provider<Retrofit.Builder> builderProvider;

  public DirectDepositInformationServiceProvider(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IDirectDepositInformationServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static DirectDepositInformationServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new DirectDepositInformationServiceProvider(module, builderProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module returns null, so get() never hands out null.
   */
  public static IDirectDepositInformationServiceAPI createService(ApiModule instance,
      Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideDirectDepositInformationServiceAPI(builder));
  }
}
