/*
 * Dagger members injector for ChangeEmailContactActivity. Its static helpers each write one view
 * model into a field of the given activity, and because they assign the fields directly from this
 * class, those fields must be visible within this package.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view;

import com.pelvinex.android.vdca.app.reissuance.ChangeEmailContactViewModel;
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeEmailContactActivityMembersInjector
    implements MembersInjector<ChangeEmailContactActivity> {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(ChangeEmailContactActivity instance) {
    throw null;
  }

  /**
   * Puts the ReissuanceViewModel into additionalAuthorizationViewModel without checking it, so a
   * null argument is stored as is.
   */
  public static void injectAdditionalAuthorizationViewModel(
      ChangeEmailContactActivity instance,
      ReissuanceViewModel additionalAuthorizationViewModel) {
    instance.additionalAuthorizationViewModel = additionalAuthorizationViewModel;
  }

  /**
   * Same pattern for changeEmailContactViewModel; a second call replaces the earlier value.
   */
  public static void injectChangeEmailContactViewModel(
      ChangeEmailContactActivity instance,
      ChangeEmailContactViewModel changeEmailContactViewModel) {
    instance.changeEmailContactViewModel = changeEmailContactViewModel;
  }
}
