/*
 * Dagger members injector for AddEditCardFragment. Its two static methods assign cardRepository
 * and addEditCardViewModel, the fields AddCardFragment.onCreate observes, and injectMembers casts
 * its argument and passes it to inject.
 */
package com.pelvinex.android.vdca.addEditCard.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.app.cardeligibility.CardEntryViewModel;

public final class AddCardFragmentMembersInjector implements MembersInjector {
  private Provider<CardDetailViewModel> addEditCardViewModelProvider;

  /**
   * Stores the given CardEntryViewModel in the field named cardRepository.
   */
  public static void injectCardNumberViewModel(final AddEditCardFragment instance,
      final CardEntryViewModel cardRepository) {
    instance.cardRepository = cardRepository;
  }

  public static void injectAddEditCardViewModel(final AddEditCardFragment instance,
      final CardDetailViewModel addEditCardViewModel) {
    instance.addEditCardViewModel = addEditCardViewModel;
  }

  @Override
  public void injectMembers(final Object member) {
    inject((AddEditCardFragment) member);
  }

  public void inject(final AddEditCardFragment instance) {
    throw new NullPointerException();
  }
}
