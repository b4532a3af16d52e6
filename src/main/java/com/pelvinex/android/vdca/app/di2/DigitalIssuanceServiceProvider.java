/*
 * Supplies the digital issuance service API by feeding the Retrofit.Builder from its provider into
 * ApiModule.provideDigitalIssuanceServiceAPI each time get() is called.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.di.IDigitalIssuanceServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DigitalIssuanceServiceProvider implements Factory<IDigitalIssuanceServiceAPI> {
  /**
   * Owner of the provide method; the factory only forwards to it.
   */
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public DigitalIssuanceServiceProvider(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IDigitalIssuanceServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static DigitalIssuanceServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new DigitalIssuanceServiceProvider(module, builderProvider);
  }

  /**
   * Touches no factory state, so it can be called directly with any module and builder; a null
   * service from the module causes an exception.
   */
  public static IDigitalIssuanceServiceAPI createService(ApiModule instance,
      Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideDigitalIssuanceServiceAPI(builder));
  }
}
