/*
 * Builds TransactionControlRepositoryImpl instances for Dagger from a provider of the service
 * interface and a provider of AppConfig.
 */
package com.pelvinex.android.network.services.vctc;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.pelvinex.android.vdca.app.network.AppConfig;

public final class TransactionControlRepositoryFactory implements Factory<TransactionControlRepositoryImpl> {
  private final Provider<IVctcServiceAPI> apiProvider;

  private final Provider<AppConfig> credentialsProvider;

  public TransactionControlRepositoryFactory(Provider<IVctcServiceAPI> apiProvider,
      Provider<AppConfig> credentialsProvider) {
    this.apiProvider = apiProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public TransactionControlRepositoryImpl get() {
    // Asks both providers on every call and constructs a new repository each time, so whether one
    // instance is shared depends on how the providers are scoped.
    return newInstance(apiProvider.get(), credentialsProvider.get());
  }

  public static TransactionControlRepositoryFactory create(Provider<IVctcServiceAPI> apiProvider,
      Provider<AppConfig> credentialsProvider) {
    return new TransactionControlRepositoryFactory(apiProvider, credentialsProvider);
  }

  /**
   * Constructs the repository directly from ready objects and skips the providers.
   */
  public static TransactionControlRepositoryImpl newInstance(IVctcServiceAPI api,
      AppConfig credentials) {
    return new TransactionControlRepositoryImpl(api, credentials);
  }
}
