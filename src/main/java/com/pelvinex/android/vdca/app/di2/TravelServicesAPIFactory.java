/*
 * Dagger factory for ITravelServicesAPI. Each get() pulls a Retrofit.Builder from the provider and
 * passes it to ApiModule.provideTravelServicesAPI. create wraps construction, and the static proxy
 * calls the module method directly for component code that holds a builder.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.vtns.ITravelServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TravelServicesAPIFactory implements Factory<ITravelServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public TravelServicesAPIFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public ITravelServicesAPI get() {
    // A builder is fetched from the provider on every call, so it is new or shared according to
    // that provider's scope.
    return proxyProvideTravelServicesAPI(module, retrofitBuilderProvider.get());
  }

  public static TravelServicesAPIFactory create(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new TravelServicesAPIFactory(module, retrofitBuilderProvider);
  }

  public static ITravelServicesAPI proxyProvideTravelServicesAPI(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideTravelServicesAPI(builder));
  }
}
