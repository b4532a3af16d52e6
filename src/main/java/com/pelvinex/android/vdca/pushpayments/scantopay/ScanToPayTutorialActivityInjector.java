/*
 * Dagger members injector for ScanToPayTutorialActivity. injectMembers casts its argument to that
 * activity and forwards it to injectActivity. setScanToPayViewModel assigns the activity's
 * scanToPayViewModel field directly.
 */
package com.pelvinex.android.vdca.pushpayments.scantopay;

import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanToPayTutorialActivityInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;
    @Override
    public void injectMembers(Object o) {
        injectActivity((ScanToPayTutorialActivity) o);
    }
    public void injectActivity(ScanToPayTutorialActivity instance) {
        throw null;
    }
    public static void setScanToPayViewModel(ScanToPayTutorialActivity instance, ScanToPayViewModel scanToPayViewModel) {
        instance.scanToPayViewModel = scanToPayViewModel;
    }
}
