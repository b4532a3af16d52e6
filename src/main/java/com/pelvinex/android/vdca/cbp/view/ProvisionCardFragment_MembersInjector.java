/*
 * Dagger injector for ProvisionCardFragment: injectMembers casts the instance and hands it to
 * injectFragment, and the static injectViewModel assigns the fragment's package-private view-model
 * field directly.
 */
package com.pelvinex.android.vdca.cbp.view;

import com.pelvinex.android.vdca.app.injection.CardProvisionViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvisionCardFragment_MembersInjector implements MembersInjector {
    private Provider<CardProvisionViewModel> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFragment((ProvisionCardFragment) instance);
    }

    public void injectFragment(ProvisionCardFragment instance) {
        throw null;
    }

    public static void injectViewModel(ProvisionCardFragment instance, CardProvisionViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
