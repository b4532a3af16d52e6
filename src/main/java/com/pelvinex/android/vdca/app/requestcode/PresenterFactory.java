/*
 * Dagger factory for CardlessAtmPresenter: get delegates to provideInstance, and the static
 * newInstance builds the presenter with its no-argument constructor, leaving its dependencies to
 * field injection.
 */
package com.pelvinex.android.vdca.app.requestcode;

import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PresenterFactory implements Factory {
  private Provider<CardlessAtmViewModel> cardlessAtmProvider;

  @Override
  public Object get() {
    return provideInstance();
  }

  public CardlessAtmPresenter provideInstance() {
    newInstance();
    throw null;
  }

  public static CardlessAtmPresenter newInstance() {
    return new CardlessAtmPresenter();
  }
}
