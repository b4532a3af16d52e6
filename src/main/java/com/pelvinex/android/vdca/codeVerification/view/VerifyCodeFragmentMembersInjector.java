/*
 * Dagger MembersInjector for VerifyCodeFragment: injectMembers casts its argument to the fragment
 * and forwards it to injectFields.
 */
package com.pelvinex.android.vdca.codeVerification.view;

import com.pelvinex.android.vdca.app.verify.CardVerifyViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyCodeFragmentMembersInjector implements MembersInjector {
  private Provider<CardVerifyViewModel> verifyCodeViewModelProvider;

  @Override
  public final void injectMembers(Object instance) {
    this.injectFields((VerifyCodeFragment)instance);
  }

  public final void injectFields(VerifyCodeFragment verifyCodeFragment) {
    throw null;
  }

  /**
   * Assigns the view model directly to the fragment's viewModel field, so that field must stay
   * visible within this package.
   */
  public static void injectViewModel(VerifyCodeFragment verifyCodeFragment, CardVerifyViewModel verifyCodeViewModel) {
      verifyCodeFragment.viewModel = verifyCodeViewModel;
  }
}
