/*
 * Dagger members injector for EnrollmentActivity: injectMembers hands the instance to
 * injectEnrollmentActivity, and two static setters write view models straight into the activity's
 * fields.
 */
package com.pelvinex.android.vdca.enroll.view;

import com.pelvinex.android.vdca.app.errors.TermsEnrollmentViewModel;
import com.pelvinex.android.vdca.app.reissuance.ReissuanceViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnrollmentActivityMembersInjector implements MembersInjector<EnrollmentActivity> {
    private Provider<DigitalIssuanceNavigator> digitalIssuanceBaseProvider;

    @Override
    public void injectMembers(final EnrollmentActivity instance) {
        injectEnrollmentActivity(instance);
    }

    public void injectEnrollmentActivity(EnrollmentActivity instance) {
        throw null;
    }

    /**
     * Assigns the field directly, so enrollViewModel must be visible within this package; a null
     * viewModel is stored as is.
     */
    public static void setEnrollViewModel(EnrollmentActivity instance, TermsEnrollmentViewModel viewModel) {
        instance.enrollViewModel = viewModel;
    }

    /**
     * Same direct assignment for the ReissuanceViewModel, which is kept under the activity's
     * additionalAuthorizationModel field.
     */
    public static void setAdditionalAuthorizationModel(EnrollmentActivity instance, ReissuanceViewModel additionalAuthorizationModel) {
        instance.additionalAuthorizationModel = additionalAuthorizationModel;
    }
}
