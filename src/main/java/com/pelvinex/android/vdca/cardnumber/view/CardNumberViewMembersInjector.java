/*
 * Dagger members injector for CardNumberFragment. injectMembers casts its argument to the fragment
 * type, so any other object throws ClassCastException.
 */
package com.pelvinex.android.vdca.cardnumber.view;

import com.pelvinex.android.vdca.app.cj.CardDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardNumberViewMembersInjector implements MembersInjector {
  private Provider<CardDetailsViewModel> repositoryProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((CardNumberFragment) instance);
  }

  public void injectFields(CardNumberFragment instance) {
    throw null;
  }

  /**
   * Assigns the given CardDetailsViewModel to the fragment's viewModel field as it is, so a null
   * argument leaves the field null.
   */
  public static void injectRepository(CardNumberFragment instance, CardDetailsViewModel repository) {
    instance.viewModel = repository;
  }
}
