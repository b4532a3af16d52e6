/*
 * Dagger members injector for PendingTermsAndConditionsActivity. Its three static helpers each
 * store one view model (login, additional authorization or pending terms) straight into the
 * matching field of the activity, so none of those fields can be private.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view;

import com.pelvinex.android.vdca.app.login.LoginViewModel;
import com.pelvinex.android.vdca.app.reissuance.PendingTermsAndConditionsViewModel;
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PendingTermsAndConditionsActivityMembersInjector
    implements MembersInjector<PendingTermsAndConditionsActivity> {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(PendingTermsAndConditionsActivity instance) {
    throw null;
  }

  /**
   * Stores the LoginViewModel in loginViewModel; no check is made on either argument.
   */
  public static void injectLoginViewModel(
      PendingTermsAndConditionsActivity instance, LoginViewModel loginViewModel) {
    instance.loginViewModel = loginViewModel;
  }

  /**
   * Stores the ReissuanceViewModel under additionalAuthorizationViewModel.
   */
  public static void injectAdditionalAuthorizationViewModel(
      PendingTermsAndConditionsActivity instance,
      ReissuanceViewModel additionalAuthorizationViewModel) {
    instance.additionalAuthorizationViewModel = additionalAuthorizationViewModel;
  }

  /**
   * Stores the terms view model; calling this twice simply replaces the earlier value.
   */
  public static void injectPendingTermsAndConditionsViewModel(
      PendingTermsAndConditionsActivity instance,
      PendingTermsAndConditionsViewModel pendingTermsAndConditionsViewModel) {
    instance.pendingTermsAndConditionsViewModel = pendingTermsAndConditionsViewModel;
  }
}
