package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.cbp.IPaymentTokenServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PaymentTokenServiceProvider implements Factory<IPaymentTokenServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  public PaymentTokenServiceProvider(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IPaymentTokenServicesAPI get() {
    return createService(module, builderProvider.get());
  }

  public static PaymentTokenServiceProvider create(ApiModule module, Provider<Retrofit.Builder> builderProvider) {
    return new PaymentTokenServiceProvider(module, builderProvider);
  }

  public static IPaymentTokenServicesAPI createService(ApiModule instance, Retrofit.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentTokenServicesAPI(builder));
  }
}
