/*
 * Produces the alert service API on demand by handing a Retrofit.Builder from its provider to
 * ApiModule.provideAlertServiceAPI.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.alerts.IAlertServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AlertServiceProvider implements Factory<IAlertServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public AlertServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IAlertServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  /**
   * Static alternative to the constructor; both arguments are stored unchanged.
   */
  public static AlertServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new AlertServiceProvider(module, builderProvider);
  }

  /**
   * Usable without a factory instance; checkNotNullFromProvides rejects a null service from the
   * module.
   */
  public static IAlertServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAlertServiceAPI(builder));
  }
}
