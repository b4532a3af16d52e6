/*
 * Dagger members injector for ActivationCodeActivity: injectMembers casts the object and delegates
 * to injectActivity, and the static injectActivationCodeViewModel assigns the activation view
 * model field directly.
 */
package com.pelvinex.android.vdca.di.view;

import com.pelvinex.android.vdca.app.addcard.ActivationViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivationCodeActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> viewModelProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if the object is not an ActivationCodeActivity.
    injectActivity((ActivationCodeActivity)instance);
  }

  public void injectActivity(ActivationCodeActivity instance) {
    throw null;
  }

  public static void injectActivationCodeViewModel(ActivationCodeActivity instance,
      ActivationViewModel activationCodeViewModel) {
    // Writes the field as given, so a null argument leaves the activity without a view model.
    instance.activationCodeViewModel = activationCodeViewModel;
  }
}
