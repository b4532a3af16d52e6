/*
 * Dagger members injector for CardNumberFragment. The Object overload casts and delegates to the
 * typed overload. The static injectViewModel assigns a MobileNumberViewModel, the same view-model
 * type the mobile-number injector uses, straight into the fragment's viewModel field.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import com.pelvinex.android.vdca.app.recipient.MobileNumberViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMoneyMembersInjector implements MembersInjector {

    private Provider<MobileNumberViewModel> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((CardNumberFragment) instance);
    }

    public void injectMembers(CardNumberFragment instance) {
        throw null;
    }

    public static void injectViewModel(CardNumberFragment instance, MobileNumberViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
