/*
 * Dagger members injector for EnrollDIUserActivity: injectMembers casts the object and delegates
 * to injectActivity, and the static injectEnrollDIUserViewModel writes the enrollment view model
 * field directly.
 */
package com.pelvinex.android.vdca.di.view;

import com.pelvinex.android.vdca.app.addcard.EnrollmentViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnrollDIUserActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> viewModelProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if the object is not an EnrollDIUserActivity.
    injectActivity((EnrollDIUserActivity)instance);
  }

  public void injectActivity(EnrollDIUserActivity instance) {
    throw null;
  }

  public static void injectEnrollDIUserViewModel(EnrollDIUserActivity instance,
      EnrollmentViewModel enrollDIUserViewModel) {
    // Assigns the field as passed, with no null check.
    instance.enrollDIUserViewModel = enrollDIUserViewModel;
  }
}
