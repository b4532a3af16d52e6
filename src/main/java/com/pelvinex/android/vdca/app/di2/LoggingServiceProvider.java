package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.logging.ILoggingServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoggingServiceProvider implements Factory<ILoggingServiceAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public LoggingServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ILoggingServiceAPI get() {
    return createService(module, builderProvider.get());
  }

  public static LoggingServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new LoggingServiceProvider(module, builderProvider);
  }

  public static ILoggingServiceAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingServiceAPI(builder));
  }
}
