package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.oneTimePassword.IOtpServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OtpServiceProvider implements Factory<IOtpServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public OtpServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IOtpServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static OtpServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new OtpServiceProvider(module, builderProvider);
  }

  public static IOtpServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideOtpServicesAPI(builder));
  }
}
