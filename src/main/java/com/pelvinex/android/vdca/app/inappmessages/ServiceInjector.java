/*
 * Dagger members injector for InAppMessagesViewModel: injectMembers casts its argument and
 * delegates to inject, while the static setService stores a UserSessionManager in the view model's
 * settings2 field.
 */
package com.pelvinex.android.vdca.app.inappmessages;

import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceInjector implements MembersInjector {
  private Provider<UserSessionManager> sessionManagerProvider;

  @Override
  public void injectMembers(Object instance) {
    // Passing any other type fails here with a ClassCastException.
    inject((InAppMessagesViewModel) instance);
  }

  public void inject(InAppMessagesViewModel viewModel) {
    throw null;
  }

  public static void setService(InAppMessagesViewModel viewModel, UserSessionManager sessionManager) {
    viewModel.settings2 = sessionManager;
  }
}
