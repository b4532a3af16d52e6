/*
 * Dagger factory for ISimServiceAPI. On each get() it takes a Retrofit.Builder from its provider
 * and passes it to ApiModule.provideSimServiceAPI, which returns the service. create and the
 * static proxy let generated component code build the factory or call the module directly.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.sim.ISimServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SimServiceAPIFactory implements Factory<ISimServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public SimServiceAPIFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public ISimServiceAPI get() {
    return proxyProvideSimServiceAPI(module, retrofitBuilderProvider.get());
  }

  public static SimServiceAPIFactory create(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new SimServiceAPIFactory(module, retrofitBuilderProvider);
  }

  public static ISimServiceAPI proxyProvideSimServiceAPI(ApiModule instance, Retrofit.Builder builder) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException
    // instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideSimServiceAPI(builder));
  }
}
