/*
 * Dagger members injector for EnrollSuccessFragment. injectMembers delegates to injectView, and
 * two static setters write fields directly: setPresenter stores a CardAddedViewModel in viewModel,
 * and setNavigator stores a LoginViewModel in the fragment's analyticsTracker field.
 */
package com.pelvinex.android.vdca.success.view;

import com.pelvinex.android.vdca.app.login.LoginViewModel;
import com.pelvinex.android.vdca.app.cardadded2.CardAddedViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuccessViewMembersInjector implements MembersInjector<EnrollSuccessFragment> {
  private Provider<CardAddedViewModel> presenterProvider;

  @Override
  public void injectMembers(EnrollSuccessFragment instance) {
    injectView(instance);
  }

  public void injectView(EnrollSuccessFragment instance) {
        throw null;
  }

  public static void setPresenter(EnrollSuccessFragment instance, CardAddedViewModel presenter) {
    instance.viewModel = presenter;
  }

  /**
   * The field written here is analyticsTracker, not a navigator field, and it receives the
   * LoginViewModel that is passed in.
   */
  public static void setNavigator(EnrollSuccessFragment instance, LoginViewModel loginViewModel) {
    instance.analyticsTracker = loginViewModel;
  }
}
