/*
 * Dagger members injector for CardlessAtmViewModel2. injectMembers casts its argument, so passing
 * any other type throws ClassCastException.
 */
package com.pelvinex.android.vdca.cardlessAtm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DestinationPresenterMembersInjector implements MembersInjector {
  private Provider<CardlessAtmViewModel> dependencyProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((CardlessAtmViewModel2) instance);
  }

  public void injectFields(CardlessAtmViewModel2 presenter) {
    throw null;
  }

  /**
   * Writes the dependency straight into the presenter's repository field with no null check, so
   * that field must stay visible within this package.
   */
  public static void injectDependency(CardlessAtmViewModel2 presenter, CardlessAtmViewModel dependency) {
    presenter.repository = dependency;
  }
}
