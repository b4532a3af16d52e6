/*
 * Dagger factory for IUserDetailsServicesAPI. Each get() obtains a Retrofit.Builder from the
 * provider and hands it to ApiModule.provideUserDetailsServicesAPI. The static create and proxy
 * methods let generated component code construct this factory or call the module method directly.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.userDetails.IUserDetailsServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserDetailsServicesAPIFactory implements Factory<IUserDetailsServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public UserDetailsServicesAPIFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public IUserDetailsServicesAPI get() {
    return proxyProvideUserDetailsServicesAPI(module, retrofitBuilderProvider.get());
  }

  public static UserDetailsServicesAPIFactory create(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new UserDetailsServicesAPIFactory(module, retrofitBuilderProvider);
  }

  public static IUserDetailsServicesAPI proxyProvideUserDetailsServicesAPI(ApiModule instance, Retrofit.Builder builder) {
    // A null result from the module method turns into a NullPointerException here, so the injected
    // service is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDetailsServicesAPI(builder));
  }
}
