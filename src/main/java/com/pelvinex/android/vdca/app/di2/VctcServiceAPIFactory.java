/*
 * Dagger factory for IVctcServiceAPI. Each get() fetches a Retrofit.Builder from the provider and
 * passes it to ApiModule.provideVctcServiceAPI. Static create and proxy methods let component code
 * construct the factory or invoke the module method directly.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.vctc.IVctcServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VctcServiceAPIFactory implements Factory<IVctcServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public VctcServiceAPIFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public IVctcServiceAPI get() {
    return proxyProvideVctcServiceAPI(module, retrofitBuilderProvider.get());
  }

  public static VctcServiceAPIFactory create(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new VctcServiceAPIFactory(module, retrofitBuilderProvider);
  }

  public static IVctcServiceAPI proxyProvideVctcServiceAPI(ApiModule instance, Retrofit.Builder builder) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null service is never handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideVctcServiceAPI(builder));
  }
}
