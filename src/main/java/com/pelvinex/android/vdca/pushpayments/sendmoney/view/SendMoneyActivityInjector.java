/*
 * Dagger members injector for SendMoneyActivity, which receives two view models. injectMembers
 * casts the object to SendMoneyActivity and forwards it to injectActivity. The two static setters
 * each write one field directly.
 */
package com.pelvinex.android.vdca.pushpayments.sendmoney.view;

import com.pelvinex.android.vdca.app.recipient.RecipientSelectionViewModel;
import com.pelvinex.android.vdca.base.RequestPermissionViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMoneyActivityInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;

    @Override
    public void injectMembers(Object instance) {
        injectActivity((SendMoneyActivity) instance);
    }
    public void injectActivity(SendMoneyActivity instance) {
        throw null;
    }

    /**
     * The recipient-selection view model is stored in the field named sendMoneyViewModel.
     */
    public static void setSendMoneyViewModel(SendMoneyActivity instance, RecipientSelectionViewModel sendMoneyViewModel) {
        instance.sendMoneyViewModel = sendMoneyViewModel;
    }

    /**
     * Sets the view model that SendMoneyActivity keeps for permission requests. It is independent
     * of setSendMoneyViewModel, and callers may invoke them in either order.
     */
    public static void setRequestPermissionViewModel(SendMoneyActivity instance, RequestPermissionViewModel requestPermissionViewModel) {
        instance.requestPermissionViewModel = requestPermissionViewModel;
    }

}
