/*
 * Dagger members injector for VerifyCardOwnerIdentityActivity: injectMembers casts the object and
 * delegates to injectActivity, and the static injectVerifyCardOwnerIdentityViewModel writes the
 * add-card view model into the activity's field.
 */
package com.pelvinex.android.vdca.di.view;

import com.pelvinex.android.vdca.app.addcard.AddCardViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyCardOwnerIdentityActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> viewModelProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if the object is not a VerifyCardOwnerIdentityActivity.
    injectActivity((VerifyCardOwnerIdentityActivity)instance);
  }

  public void injectActivity(VerifyCardOwnerIdentityActivity instance) {
    throw null;
  }

  public static void injectVerifyCardOwnerIdentityViewModel(VerifyCardOwnerIdentityActivity instance,
      AddCardViewModel verifyCardOwnerIdentityViewModel) {
    // Stores the view model as passed, with no null check.
    instance.verifyCardOwnerIdentityViewModel = verifyCardOwnerIdentityViewModel;
  }
}
