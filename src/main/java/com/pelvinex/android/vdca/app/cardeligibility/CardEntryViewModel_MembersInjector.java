/*
 * Fills CardEntryViewModel's injected field. injectMembers forwards to injectFields, and the
 * static injectRepository assigns the given CardViewModel to the cardRepository field that the
 * prefix lookup reads.
 */
package com.pelvinex.android.vdca.app.cardeligibility;

import com.pelvinex.android.vdca.app.card4.CardViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardEntryViewModel_MembersInjector implements MembersInjector<CardEntryViewModel> {
  private Provider<CardViewModel> repositoryProvider;

  @Override
  public void injectMembers(CardEntryViewModel instance) {
    injectFields(instance);
  }

  public void injectFields(CardEntryViewModel instance) {
    throw null;
  }

  public static void injectRepository(CardEntryViewModel instance, CardViewModel cardRepository) {
    instance.cardRepository = cardRepository;
  }
}
