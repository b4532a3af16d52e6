/*
 * Dagger members injector for SendMoneyFragment. injectMembers casts its argument to the fragment
 * and forwards it to injectFragment. setViewModel assigns the fragment's package-visible
 * sendMoneyViewModel field.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import com.pelvinex.android.vdca.app.recipient.StatusViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMoneyFragmentInjector implements MembersInjector {
    private Provider<StatusViewModel> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFragment((SendMoneyFragment) instance);
    }

    public void injectFragment(SendMoneyFragment instance) {
        throw null;
    }

    /**
     * This setter is what makes sendMoneyViewModel non-null before the fragment's onViewCreated
     * uses it.
     */
    public static void setViewModel(SendMoneyFragment instance, StatusViewModel sendMoneyViewModel) {
        instance.sendMoneyViewModel = sendMoneyViewModel;
    }

}
