/*
 * Makes the login services API injectable: get() takes a Retrofit.Builder from builderProvider,
 * and ApiModule.provideLoginServicesAPI builds the service from it.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.login.ILoginServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginServicesProvider implements Factory<ILoginServicesAPI> {
  private final ApiModule module;

  /**
   * Looked up only when get() runs, not when the factory is constructed.
   */
  private final Provider<Retrofit.Builder> builderProvider;

  public LoginServicesProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;

    this.builderProvider = builderProvider;
  }

  @Override
  public ILoginServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static LoginServicesProvider create(ApiModule module,
      Provider<Retrofit.Builder> builderProvider) {
    return new LoginServicesProvider(module, builderProvider);
  }

  /**
   * Static entry point; checkNotNullFromProvides turns a null return from the module into an
   * exception.
   */
  public static ILoginServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginServicesAPI(builder));
  }
}
