/*
 * Dagger factory whose get goes through createPresenter, while newPresenter builds a
 * CardlessAtmViewModel2 without setting any of its fields.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DestinationPresenterFactory implements Factory {
  private Provider<CardlessAtmViewModel> dependencyProvider;

  @Override
  public Object get() {
    return createPresenter();
  }

  public CardlessAtmViewModel2 createPresenter() {
    newPresenter();
    throw null;
  }

  /**
   * Each call returns a fresh instance, and nothing is injected here.
   */
  public static CardlessAtmViewModel2 newPresenter() {
    return new CardlessAtmViewModel2();
  }
}
