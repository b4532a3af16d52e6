/*
 * Dagger members injector for SetupQuickAlertsActivity. The Object overload casts and forwards to
 * the typed overload, and the static helper writes an InAppMessageViewModel into the activity's
 * field.
 */
package com.pelvinex.android.vmcp.activities;

import com.pelvinex.android.vdca.app.signal.InAppMessageViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupQuickAlertsActivityMembersInjector implements MembersInjector {

    private Provider<DigitalIssuanceNavigator> navigatorProvider;

    @Override
    public void injectMembers(Object instance) {
        injectMembers((SetupQuickAlertsActivity) instance);
    }

    public void injectMembers(SetupQuickAlertsActivity setupQuickAlertsActivity) {
        throw null;
    }

    /**
     * Direct field assignment with no checks, so a null view model is stored as null.
     */
    public static void injectInAppMessageViewModel(SetupQuickAlertsActivity setupQuickAlertsActivity, InAppMessageViewModel inAppMessageViewModel) {
        setupQuickAlertsActivity.inAppMessageViewModel = inAppMessageViewModel;
    }
}
