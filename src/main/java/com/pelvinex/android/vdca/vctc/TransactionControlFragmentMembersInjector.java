/*
 * A Dagger members injector for CardControlsFragment: injectMembers casts its argument to that
 * fragment type, which throws ClassCastException for any other type, and injectControlsViewModel
 * writes the view model straight into the fragment's controlsViewModel field.
 */
package com.pelvinex.android.vdca.vctc;

import com.pelvinex.android.vdca.app.cardcontrols.CardControlViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionControlFragmentMembersInjector implements MembersInjector {
    private Provider<CardControlViewModel> sessionProvider;

    @Override
    public void injectMembers(Object obj) {
        injectFields((CardControlsFragment) obj);
    }

    public void injectFields(CardControlsFragment cardControlsFragment) {
        throw null;
    }

    public static void injectControlsViewModel(CardControlsFragment cardControlsFragment, CardControlViewModel controlsViewModel) {
        cardControlsFragment.controlsViewModel = controlsViewModel;
    }
}
