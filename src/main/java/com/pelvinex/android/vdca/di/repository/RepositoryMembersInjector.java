/*
 * Dagger members injector for the issuance repository: injectMembers casts the object and passes
 * it to injectEntry, while the static injectStore writes a session manager into the repository's
 * dataSource field.
 */
package com.pelvinex.android.vdca.di.repository;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryMembersInjector implements MembersInjector {
  private Provider<UserSessionManager> storeProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any object that is not a
    // DigitalIssuanceRepositoryImpl.
    injectEntry((DigitalIssuanceRepositoryImpl)instance);
  }

  public void injectEntry(DigitalIssuanceRepositoryImpl instance) {
    throw null;
  }

  public static void injectStore(DigitalIssuanceRepositoryImpl instance,
      UserSessionManager store) {
    instance.dataSource = store;
  }
}
