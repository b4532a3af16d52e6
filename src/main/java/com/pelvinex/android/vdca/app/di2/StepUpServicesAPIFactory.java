/*
 * Dagger factory for IStepUpServicesAPI. Each get() takes a Retrofit.Builder from the provider and
 * passes it to ApiModule.provideStepUpServicesAPI. The static create and proxy methods let
 * component code build the factory or call the module method without an instance of this class.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.cbp.IStepUpServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StepUpServicesAPIFactory implements Factory<IStepUpServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public StepUpServicesAPIFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public IStepUpServicesAPI get() {
    return proxyProvideStepUpServicesAPI(module, retrofitBuilderProvider.get());
  }

  public static StepUpServicesAPIFactory create(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new StepUpServicesAPIFactory(module, retrofitBuilderProvider);
  }

  public static IStepUpServicesAPI proxyProvideStepUpServicesAPI(ApiModule instance, Retrofit.Builder builder) {
    // A null service from the module method causes NullPointerException here rather than a null
    // injection.
    return Preconditions.checkNotNullFromProvides(instance.provideStepUpServicesAPI(builder));
  }
}
