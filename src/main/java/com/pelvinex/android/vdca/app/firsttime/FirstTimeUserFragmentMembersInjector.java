/*
 * Dagger members injector for FirstTimeUserFragment: injectMembers hands the instance to
 * injectFields, and the static injectViewModel writes a supplied view model into the fragment.
 */
package com.pelvinex.android.vdca.app.firsttime;

import com.pelvinex.android.vdca.app.cardless.CardlessAtmViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstTimeUserFragmentMembersInjector implements MembersInjector<FirstTimeUserFragment> {
    private Provider<CardlessAtmViewModel> viewModelProvider;

    @Override
    public void injectMembers(FirstTimeUserFragment instance) {
        injectFields(instance);
    }

    public void injectFields(FirstTimeUserFragment instance) {
        throw null;
    }

    /**
     * Assigns the field directly, which compiles because viewModel has package access and this
     * class shares the fragment's package.
     */
    public static void injectViewModel(FirstTimeUserFragment instance, CardlessAtmViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
