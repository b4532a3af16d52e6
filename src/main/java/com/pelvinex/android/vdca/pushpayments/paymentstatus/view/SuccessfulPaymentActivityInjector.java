/*
 * Dagger members injector for SuccessfulPaymentActivity. injectMembers casts the argument to that
 * activity before forwarding it to injectActivity.
 */
package com.pelvinex.android.vdca.pushpayments.paymentstatus.view;

import com.pelvinex.android.vdca.app.scantopay.ScanToPayViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SuccessfulPaymentActivityInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;
    @Override
    public void injectMembers(Object obj) {
        injectActivity((SuccessfulPaymentActivity) obj);
    }
    public void injectActivity(SuccessfulPaymentActivity instance) {
        throw null;
    }
    /**
     * The activity's successfulPaymentViewModel field is typed ScanToPayViewModel, so the
     * scan-to-pay view model instance is what gets stored here.
     */
    public static void setSuccessfulPaymentViewModel(SuccessfulPaymentActivity instance, ScanToPayViewModel successfulPaymentViewModel) {
        instance.successfulPaymentViewModel = successfulPaymentViewModel;
    }
}
