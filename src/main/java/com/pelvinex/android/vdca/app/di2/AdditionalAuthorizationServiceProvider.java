/*
 * Supplies the additional authorization service API to the dependency graph: get() asks the
 * injected provider for a Retrofit.Builder and passes it with the ApiModule to createService,
 * which calls the module's provide method.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.additionalAuthorization.IAdditionalAuthorizationServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdditionalAuthorizationServiceProvider implements Factory<IAdditionalAuthorizationServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public AdditionalAuthorizationServiceProvider(
      ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public IAdditionalAuthorizationServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static AdditionalAuthorizationServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new AdditionalAuthorizationServiceProvider(module, builderProvider);
  }

  /**
   * Static, so it can be called without a factory instance; if the module returns null,
   * checkNotNullFromProvides throws instead of returning it.
   */
  public static IAdditionalAuthorizationServicesAPI createService(ApiModule instance,
      Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdditionalAuthorizationServicesAPI(builder));
  }
}
