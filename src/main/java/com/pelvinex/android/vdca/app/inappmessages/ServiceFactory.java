/*
 * Dagger factory for InAppMessagesViewModel; the static newInstance builds the view model through
 * its no-argument constructor, and get() forwards to createInstance().
 */
package com.pelvinex.android.vdca.app.inappmessages;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  private Provider<UserSessionManager> sessionManagerProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public InAppMessagesViewModel createInstance() {
    newInstance();
    throw null;
  }

  public static InAppMessagesViewModel newInstance() {
    // Takes no session manager; that value can be supplied afterwards through
    // ServiceInjector.setService.
    return new InAppMessagesViewModel();
  }
}
