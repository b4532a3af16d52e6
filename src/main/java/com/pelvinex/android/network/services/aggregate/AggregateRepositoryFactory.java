/*
 * Dagger factory for AggregateRepositoryImpl: it stores the API and AppConfig providers and builds
 * a new repository from their current values whenever it is asked.
 */
package com.pelvinex.android.network.services.aggregate;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AggregateRepositoryFactory implements Factory {
  private final Provider<IAggregateServiceAPI> apiProvider;

  private final Provider<AppConfig> sessionProvider;

  public AggregateRepositoryFactory(Provider<IAggregateServiceAPI> apiProvider,
      Provider<AppConfig> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // There is no caching, so repeated get calls give separate repositories.
    return createInstance();
  }

  public AggregateRepositoryImpl createInstance() {
    // Reads both providers on every call, so unscoped providers give each instance fresh
    // dependencies.
    return newAggregateRepositoryImpl(apiProvider.get(), sessionProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until createInstance runs.
   */
  public static AggregateRepositoryFactory create(
      Provider<IAggregateServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
    return new AggregateRepositoryFactory(apiProvider, sessionProvider);
  }

  /**
   * Builds the repository directly when the caller already holds both dependencies.
   */
  public static AggregateRepositoryImpl newAggregateRepositoryImpl(
      IAggregateServiceAPI api, AppConfig session) {
    return new AggregateRepositoryImpl(api, session);
  }
}
