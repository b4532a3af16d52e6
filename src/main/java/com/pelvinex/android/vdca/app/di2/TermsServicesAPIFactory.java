/*
 * Dagger factory for ITermsServicesAPI. Each get() takes a Retrofit.Builder from its provider and
 * gives it to ApiModule.provideTermsServicesAPI. The static helpers let component code create the
 * factory or call the module method directly with a builder it already holds.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.network.services.terms.ITermsServicesAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TermsServicesAPIFactory implements Factory<ITermsServicesAPI> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public TermsServicesAPIFactory(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public ITermsServicesAPI get() {
    return proxyProvideTermsServicesAPI(module, retrofitBuilderProvider.get());
  }

  public static TermsServicesAPIFactory create(ApiModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new TermsServicesAPIFactory(module, retrofitBuilderProvider);
  }

  public static ITermsServicesAPI proxyProvideTermsServicesAPI(ApiModule instance, Retrofit.Builder builder) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideTermsServicesAPI(builder));
  }
}
