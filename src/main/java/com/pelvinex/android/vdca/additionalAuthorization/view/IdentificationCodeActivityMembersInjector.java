/*
 * Dagger members injector for IdentificationCodeActivity. Three static helpers each assign one
 * injected view model to a field of the activity, so those fields must be visible within this
 * package, and each call overwrites whatever the field held.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view;

import com.pelvinex.android.vdca.app.login.LoginViewModel;
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel;
import com.pelvinex.android.vdca.app.reissuance.VerificationViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentificationCodeActivityMembersInjector
    implements MembersInjector<IdentificationCodeActivity> {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(IdentificationCodeActivity instance) {
    throw null;
  }

  /**
   * Assigns the VerificationViewModel to identificationCodeViewModel; neither argument is checked,
   * so a null view model is stored unchanged.
   */
  public static void injectIdentificationCodeViewModel(
      IdentificationCodeActivity instance,
      VerificationViewModel identificationCodeViewModel) {
    instance.identificationCodeViewModel = identificationCodeViewModel;
  }

  /**
   * Assigns the ReissuanceViewModel to additionalAuthorizationViewModel.
   */
  public static void injectAdditionalAuthorizationViewModel(
      IdentificationCodeActivity instance,
      ReissuanceViewModel additionalAuthorizationViewModel) {
    instance.additionalAuthorizationViewModel = additionalAuthorizationViewModel;
  }

  /**
   * Assigns the LoginViewModel to loginViewModel.
   */
  public static void injectLoginViewModel(
      IdentificationCodeActivity instance, LoginViewModel loginViewModel) {
    instance.loginViewModel = loginViewModel;
  }
}
