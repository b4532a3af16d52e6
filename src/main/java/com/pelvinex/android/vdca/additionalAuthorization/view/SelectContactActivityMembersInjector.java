/*
 * Dagger members injector for SelectContactActivity; each of its two static helpers writes one
 * view model straight into a field of the activity.
 */
package com.pelvinex.android.vdca.additionalAuthorization.view;

import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel;
import com.pelvinex.android.vdca.app.reissuance.TermsViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectContactActivityMembersInjector
    implements MembersInjector<SelectContactActivity> {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(SelectContactActivity instance) {
    throw null;
  }

  /**
   * Sets additionalAuthorizationViewModel to the given ReissuanceViewModel.
   */
  public static void injectAdditionalAuthorizationViewModel(
      SelectContactActivity instance,
      ReissuanceViewModel additionalAuthorizationViewModel) {
    instance.additionalAuthorizationViewModel = additionalAuthorizationViewModel;
  }

  /**
   * The selectContactViewModel field receives a TermsViewModel, so the field's declared type must
   * accept that class.
   */
  public static void injectSelectContactViewModel(
      SelectContactActivity instance, TermsViewModel selectContactViewModel) {
    instance.selectContactViewModel = selectContactViewModel;
  }
}
