/*
 * Supplies TravelItineraryRepositoryImpl instances for Dagger, resolving the service interface and
 * AppConfig from providers.
 */
package com.pelvinex.android.network.services.vtns;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TravelItineraryRepositoryFactory implements Factory<TravelItineraryRepositoryImpl> {
  private final Provider<ITravelServicesAPI> apiProvider;

  private final Provider<AppConfig> credentialsProvider;

  public TravelItineraryRepositoryFactory(Provider<ITravelServicesAPI> apiProvider,
      Provider<AppConfig> credentialsProvider) {
    this.apiProvider = apiProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public TravelItineraryRepositoryImpl get() {
    // Both providers are queried on each get, so every call yields a new repository built from
    // whatever the providers return at that moment.
    return newInstance(apiProvider.get(), credentialsProvider.get());
  }

  public static TravelItineraryRepositoryFactory create(Provider<ITravelServicesAPI> apiProvider,
      Provider<AppConfig> credentialsProvider) {
    return new TravelItineraryRepositoryFactory(apiProvider, credentialsProvider);
  }

  /**
   * Static path for when the dependencies are already in hand; it skips the providers.
   */
  public static TravelItineraryRepositoryImpl newInstance(ITravelServicesAPI api,
      AppConfig credentials) {
    return new TravelItineraryRepositoryImpl(api, credentials);
  }
}
