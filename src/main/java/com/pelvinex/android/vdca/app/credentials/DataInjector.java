/*
 * Dagger members injector for CredentialsRepository: injectMembers casts its argument and hands it
 * to inject, and the static setService writes a UserSessionManager into the repository's session
 * field.
 */
package com.pelvinex.android.vdca.app.credentials;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataInjector implements MembersInjector {
  private Provider<UserSessionManager> service;

  @Override
  public void injectMembers(Object instance) {
    // An argument that is not a CredentialsRepository fails here with a ClassCastException.
    inject((CredentialsRepository) instance);
  }

  public void inject(CredentialsRepository repository) {
    throw null;
  }

  public static void setService(CredentialsRepository repository, UserSessionManager sessionManager) {
    // Plain field assignment, so a null manager is stored as given.
    repository.session = sessionManager;
  }
}
