/*
 * Dagger members injector for MobileNumberFragment. The Object overload casts its argument and
 * hands it to the typed overload. The static injectViewModel writes the given
 * MobileNumberViewModel directly into the fragment's non-private viewModel field.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import com.pelvinex.android.vdca.app.recipient.MobileNumberViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMoneyFragmentMembersInjector implements MembersInjector {

    private Provider<MobileNumberViewModel> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((MobileNumberFragment) instance);
    }

    public void injectMembers(MobileNumberFragment instance) {
        throw null;
    }

    public static void injectViewModel(MobileNumberFragment instance, MobileNumberViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
