/*
 * Dagger factory for AlertRepositoryImpl: it holds the API and AppConfig providers and builds a
 * new repository from them on each call.
 */
package com.pelvinex.android.network.services.alerts;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertRepositoryFactory implements Factory {
  private final Provider<IAlertServiceAPI> apiProvider;

  private final Provider<AppConfig> sessionProvider;

  public AlertRepositoryFactory(Provider<IAlertServiceAPI> apiProvider,
      Provider<AppConfig> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // No caching happens here, so every get gives a separate repository.
    return createInstance();
  }

  public AlertRepositoryImpl createInstance() {
    // Calls both providers on each call, so unscoped providers give each repository its own
    // dependencies.
    return newAlertRepositoryImpl(apiProvider.get(), sessionProvider.get());
  }

  /**
   * Stores the providers without calling them until an instance is needed.
   */
  public static AlertRepositoryFactory create(
      Provider<IAlertServiceAPI> apiProvider, Provider<AppConfig> sessionProvider) {
    return new AlertRepositoryFactory(apiProvider, sessionProvider);
  }

  /**
   * Can call the package-private constructor because it lives in the same package.
   */
  public static AlertRepositoryImpl newAlertRepositoryImpl(IAlertServiceAPI api, AppConfig session) {
    return new AlertRepositoryImpl(api, session);
  }
}
