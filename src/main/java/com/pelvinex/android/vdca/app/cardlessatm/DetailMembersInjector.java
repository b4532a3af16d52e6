/*
 * Dagger members injector for CardlessAtmCodeFragment: injectMembers casts the raw instance and
 * forwards it to inject, while the static injectViewModel writes a CardlessCodeViewModel straight
 * into the fragment's viewModel field.
 */
package com.pelvinex.android.vdca.app.cardlessatm;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DetailMembersInjector implements MembersInjector {
  private Provider<CardlessCodeViewModel> sessionProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((CardlessAtmCodeFragment) instance);
  }

  public void inject(CardlessAtmCodeFragment instance) {
    throw null;
  }

  public static void injectViewModel(CardlessAtmCodeFragment instance, CardlessCodeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
