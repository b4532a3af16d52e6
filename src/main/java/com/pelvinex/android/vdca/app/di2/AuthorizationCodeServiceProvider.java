/*
 * Yields the authorization code service API: get() reads a Retrofit.Builder from the stored
 * provider, and createService asks ApiModule to turn it into the service, failing if the module
 * returns null.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.authorizationCode.IAuthorizationCodeServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthorizationCodeServiceProvider implements Factory<IAuthorizationCodeServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public AuthorizationCodeServiceProvider(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  /**
   * No instance is kept between calls; every get() repeats the module call.
   */
  @Override
  public IAuthorizationCodeServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static AuthorizationCodeServiceProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new AuthorizationCodeServiceProvider(module, builderProvider);
  }

  /**
   * Static, so a caller that already holds a module and a builder can skip the factory.
   */
  public static IAuthorizationCodeServicesAPI createService(ApiModule instance,
      Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationCodeServicesAPI(builder));
  }
}
