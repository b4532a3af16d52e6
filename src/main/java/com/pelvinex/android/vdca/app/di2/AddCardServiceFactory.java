/*
 * Supplies the add-card service API to the dependency graph. get() takes a Retrofit.Builder from
 * its provider and passes it to ApiModule.provideAddCardService, and the static
 * provideAddCardService lets generated component code make the same call without a factory
 * instance.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.addCard.IAddCardServiceAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddCardServiceFactory implements Factory<IAddCardServiceAPI> {
  private final ApiModule module;
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public AddCardServiceFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public IAddCardServiceAPI get() {
    // The builder provider is asked again on every call; whether that yields a shared builder is
    // up to that provider.
    return provideAddCardService(module, retrofitBuilderProvider.get());
  }

  public static AddCardServiceFactory newInstance(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new AddCardServiceFactory(module, retrofitBuilderProvider);
  }

  public static IAddCardServiceAPI provideAddCardService(ApiModule module, Retrofit.Builder retrofitBuilder) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, because
    // this binding is not nullable.
    return Preconditions.checkNotNullFromProvides(module.provideAddCardService(retrofitBuilder));
  }
}
