package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.eventLogging.IEventLoggingAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EventLoggingServiceProvider implements Factory<IEventLoggingAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public EventLoggingServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IEventLoggingAPI get() {
    return createService(module, builderProvider.get());
  }

  public static EventLoggingServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new EventLoggingServiceProvider(module, builderProvider);
  }

  public static IEventLoggingAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventLoggingAPI(builder));
  }
}
