/*
 * Dagger members injector for CardlessCodeViewModel: injectMembers casts and forwards to inject,
 * and the static injectCardlessAtmViewModel stores a CardlessAtmViewModel into the target's
 * cardlessRepository field, so that field holds a view model despite its name.
 */
package com.pelvinex.android.vdca.app.cardlessatm;

import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionMembersInjector implements MembersInjector {
  private Provider<CardlessAtmViewModel> cardlessAtmProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((CardlessCodeViewModel) instance);
  }

  public void inject(CardlessCodeViewModel instance) {
    throw null;
  }

  public static void injectCardlessAtmViewModel(CardlessCodeViewModel instance,
      CardlessAtmViewModel cardlessAtmViewModel) {
    instance.cardlessRepository = cardlessAtmViewModel;
  }
}
