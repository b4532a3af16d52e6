/*
 * Implements Dagger's MembersInjector for CardlessAtmActivity: injectMembers forwards to
 * injectFields, and the static setCardlessAtmViewModel stores a given CardlessAtmViewModel2 in the
 * activity's cardlessAtmViewModel field.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardlessAtmViewModel_MembersInjector implements MembersInjector<CardlessAtmActivity> {
  private Provider<DigitalIssuanceNavigator> viewModelProvider;

  @Override
  public void injectMembers(CardlessAtmActivity instance) {
    injectFields(instance);
  }

  public void injectFields(CardlessAtmActivity instance) {
    throw new NullPointerException();
  }

  /**
   * Plain assignment with no null check, so passing null clears the activity's field.
   */
  public static void setCardlessAtmViewModel(CardlessAtmActivity instance,
      CardlessAtmViewModel2 cardlessAtmViewModel) {
    instance.cardlessAtmViewModel = cardlessAtmViewModel;
  }
}
