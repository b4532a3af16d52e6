/*
 * Dagger factory for AdditionalAuthorizationRepositoryImpl: it keeps providers for the service API
 * and the AppConfig session and builds a new repository from their current values on every
 * request.
 */
package com.pelvinex.android.network.services.additionalAuthorization;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdditionalAuthorizationRepositoryFactory implements Factory {
  private final Provider<IAdditionalAuthorizationServicesAPI> apiProvider;

  private final Provider<AppConfig> sessionProvider;

  public AdditionalAuthorizationRepositoryFactory(
      Provider<IAdditionalAuthorizationServicesAPI> apiProvider,
      Provider<AppConfig> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // No scoping happens here, so each get returns a different repository instance.
    return createInstance();
  }

  public AdditionalAuthorizationRepositoryImpl createInstance() {
    // Both providers are read again on each call, so a provider that makes new objects gives each
    // instance its own copies.
    return newAdditionalAuthorizationRepositoryImpl(apiProvider.get(), sessionProvider.get());
  }

  /**
   * Wraps the providers without calling them; they are read only when an instance is built.
   */
  public static AdditionalAuthorizationRepositoryFactory create(
      Provider<IAdditionalAuthorizationServicesAPI> apiProvider,
      Provider<AppConfig> sessionProvider) {
    return new AdditionalAuthorizationRepositoryFactory(apiProvider, sessionProvider);
  }

  /**
   * Builds the repository directly from ready dependencies, without any provider.
   */
  public static AdditionalAuthorizationRepositoryImpl newAdditionalAuthorizationRepositoryImpl(
      IAdditionalAuthorizationServicesAPI api, AppConfig session) {
    return new AdditionalAuthorizationRepositoryImpl(api, session);
  }
}
