/*
 * Produces the Retrofit.Builder that service factories such as AddCardServiceFactory consume. It
 * resolves the OkHttp client and the Gson and scalars converter factories and passes them to
 * NetworkModule2.provideRetrofitBuilder. Each get() resolves all three providers again before
 * calling the module.
 */
package com.pelvinex.android.vdca.app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule2 module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<GsonConverterFactory> gsonFactoryProvider;
  private final Provider<ScalarsConverterFactory> scalarsFactoryProvider;

  public RetrofitBuilderFactory(NetworkModule2 module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<ScalarsConverterFactory> scalarsFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonFactoryProvider = gsonFactoryProvider;
    this.scalarsFactoryProvider = scalarsFactoryProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // The client is resolved before the converter factories, so a failure while building it
    // surfaces before either converter provider is touched.
    return provideRetrofitBuilder(module,
        clientProvider.get(),
        gsonFactoryProvider.get(),
        scalarsFactoryProvider.get());
  }

  public static RetrofitBuilderFactory newInstance(NetworkModule2 module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonFactoryProvider,
      Provider<ScalarsConverterFactory> scalarsFactoryProvider) {
    return new RetrofitBuilderFactory(module, clientProvider, gsonFactoryProvider, scalarsFactoryProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(NetworkModule2 module, OkHttpClient client,
      GsonConverterFactory gsonFactory, ScalarsConverterFactory scalarsFactory) {
    // A null builder from NetworkModule2 fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideRetrofitBuilder(client, gsonFactory, scalarsFactory));
  }
}
