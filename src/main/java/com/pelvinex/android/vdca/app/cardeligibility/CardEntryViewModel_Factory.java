/*
 * Supplies CardEntryViewModel instances for injection: get() goes through newInstance() to the
 * static create(), which calls the no-argument constructor.
 */
package com.pelvinex.android.vdca.app.cardeligibility;

import com.pelvinex.android.vdca.app.card4.CardViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardEntryViewModel_Factory implements Factory<CardEntryViewModel> {
  private Provider<CardViewModel> entryProvider;

  @Override
  public CardEntryViewModel get() {
    return newInstance();
  }

  public CardEntryViewModel newInstance() {
    create();
    throw null;
  }

  public static CardEntryViewModel create() {
    return new CardEntryViewModel();
  }
}
