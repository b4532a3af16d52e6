/*
 * Dagger members injector for ForgotUsernameActivity: injectMembers casts the incoming object and
 * passes it to inject, and a static setter assigns the CardSetupViewModel to the activity's
 * forgotUsernameViewModel field directly.
 */
package com.pelvinex.android.vdca.forgotUsername.view;

import com.pelvinex.android.vdca.app.cardsetup.CardSetupViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotUsernameActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(Object instance) {
    // An object of any other type fails here with ClassCastException before inject runs.
    inject((ForgotUsernameActivity) instance);
  }

  public void inject(ForgotUsernameActivity instance) {
    throw null;
  }

  public static void setForgotUsernameViewModel(
      ForgotUsernameActivity instance, CardSetupViewModel forgotUsernameViewModel) {
    instance.forgotUsernameViewModel = forgotUsernameViewModel;
  }
}
