/*
 * Dagger members injector that fills the fragment's viewModel6 field. injectMembers calls
 * injectFragment, which calls Provider.get() once and passes the result to the static
 * injectViewModel.
 */
package com.pelvinex.android.vdca.app.cardless;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardlessAtmErrorFragmentMembersInjector
        implements MembersInjector<CardlessAtmErrorFragment> {
    private final Provider<CardlessAtmErrorViewModel> viewModelProvider;

    public CardlessAtmErrorFragmentMembersInjector(Provider<CardlessAtmErrorViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public void injectMembers(CardlessAtmErrorFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(CardlessAtmErrorFragment fragment) {
        injectViewModel(fragment, viewModelProvider.get());
    }

    /**
     * Static so that other code can set the field without an injector instance. It writes the
     * package-private field, so it must stay in the fragment's package.
     */
    public static void injectViewModel(CardlessAtmErrorFragment instance,
                                       CardlessAtmErrorViewModel viewModel6) {
        instance.viewModel6 = viewModel6;
    }
}
