/*
 * Fills the cardRepository field of a CardActionPresenter with a CardDetailsViewModel, either
 * directly through the static injectDataStore or from viewModelProvider through injectMembers.
 */
package com.pelvinex.android.vdca.app.cardactions;

import com.pelvinex.android.vdca.app.carddetails2.CardDetailsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCardControllerMembersInjector implements MembersInjector<CardActionPresenter> {

  private Provider<CardDetailsViewModel> viewModelProvider;

  public static void injectDataStore(CardActionPresenter instance, CardDetailsViewModel viewModel) {
    instance.cardRepository = viewModel;
  }

  @Override
  public void injectMembers(CardActionPresenter instance) {
    injectFields(instance);
  }

  /**
   * injectMembers delegates here, and the provider is queried again on every injection.
   */
  public void injectFields(CardActionPresenter instance) {
    ((CardActionPresenter) instance).cardRepository = viewModelProvider.get();
  }
}
