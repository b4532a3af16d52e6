/*
 * Dagger injector for StepUpActivity: injectMembers casts the instance to StepUpActivity and
 * delegates to injectActivity, while the static injectStepUpViewModel writes a ReportPresenter
 * straight into the activity's stepUpViewModel field.
 */
package com.pelvinex.android.vdca.cbp.view;

import com.pelvinex.android.vdca.app.injection.ReportPresenter;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepUpActivity_MembersInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> viewModelProvider;

    @Override
    public void injectMembers(Object instance) {
        injectActivity((StepUpActivity) instance);
    }

    public void injectActivity(StepUpActivity instance) {
        throw null;
    }

    public static void injectStepUpViewModel(StepUpActivity instance, ReportPresenter stepUpViewModel) {
        instance.stepUpViewModel = stepUpViewModel;
    }
}
