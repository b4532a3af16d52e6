/*
 * Dagger factory for AddCardRepositoryImpl: it keeps the API and AppConfig providers and builds a
 * new repository from their current values each time it is asked.
 */
package com.pelvinex.android.network.services.addCard;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCardRepositoryFactory implements Factory {
  private final Provider<IAddCardServiceAPI> apiProvider;

  private final Provider<AppConfig> sessionProvider;

  public AddCardRepositoryFactory(Provider<IAddCardServiceAPI> apiProvider,
      Provider<AppConfig> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // No caching happens here, so every get builds a separate repository.
    return createInstance();
  }

  public AddCardRepositoryImpl createInstance() {
    // Calls both providers on each call, so a provider that makes new objects gives each
    // repository its own API and config.
    return newAddCardRepositoryImpl(apiProvider.get(), sessionProvider.get());
  }

  /**
   * Static entry point that wraps the two providers without calling them yet.
   */
  public static AddCardRepositoryFactory create(
      Provider<IAddCardServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
    return new AddCardRepositoryFactory(apiProvider, sessionProvider);
  }

  /**
   * Builds the repository straight from ready dependencies, with no providers involved.
   */
  public static AddCardRepositoryImpl newAddCardRepositoryImpl(
      IAddCardServiceAPI api, AppConfig session) {
    return new AddCardRepositoryImpl(api, session);
  }
}
