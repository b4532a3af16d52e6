/*
 * Dagger members injector for UseMobileNumberFragment: injectMembers casts its argument to the
 * fragment and passes it to injectFragment, and the static injectViewModel writes the fragment's
 * package-private view model field directly.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import com.pelvinex.android.vdca.app.recipient.MobileNumberViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseMobileNumberFragment_MembersInjector implements MembersInjector {
    private Provider<MobileNumberViewModel> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFragment((UseMobileNumberFragment) instance);
    }

    public void injectFragment(UseMobileNumberFragment instance) {
        throw null;
    }

    public static void injectViewModel(UseMobileNumberFragment instance, MobileNumberViewModel viewModel) {
        instance.viewModel22 = viewModel;
    }
}
