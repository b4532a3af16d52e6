/*
 * Dagger members injector for CardDetailsFragment. injectMembers delegates to injectFragment. The
 * static injectViewModel writes the given view model directly into the fragment's package-visible
 * viewModel12 field.
 */
package com.pelvinex.android.vdca.carddetails.view;

import com.pelvinex.android.vdca.app.cardeligibility.CardEntryViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDetailsFragmentMembersInjector implements MembersInjector<CardDetailsFragment> {
    private Provider<CardEntryViewModel> viewModelProvider;

    @Override
    public void injectMembers(CardDetailsFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(CardDetailsFragment target) {
        throw null;
    }

    public static void injectViewModel(CardDetailsFragment instance, CardEntryViewModel field) {
        instance.viewModel12 = field;
    }
}
