/*
 * Dagger members injector for a PayInStoreSetupFragment: injectMembers casts the given object to
 * that type and passes it to injectTarget, while the static injectViewModel assigns a
 * CardSetupViewModel to the fragment's viewModel field.
 */
package com.pelvinex.android.vdca.cbp.view;

import com.pelvinex.android.vdca.app.injection.CardSetupViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsActivityMembersInjector implements MembersInjector {
  private Provider<CardSetupViewModel> viewModelProvider;

  @Override
  public void injectMembers(Object instance) {
    injectTarget((PayInStoreSetupFragment) instance);
  }

  public void injectTarget(PayInStoreSetupFragment payInStoreSetupFragment) {
    throw null;
  }

  public static void injectViewModel(PayInStoreSetupFragment instance, CardSetupViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
