/*
 * Dagger members injector for OneTimePasswordActivity. injectMembers casts the incoming object to
 * that activity and passes it to injectActivity, so an object of any other type fails with
 * ClassCastException. setViewModel writes the given view model straight into the activity's
 * viewModel field.
 */
package com.pelvinex.android.vdca.oneTimePassword.view;

import com.pelvinex.android.vdca.app.otp.OneTimePasswordViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneTimePasswordActivityInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;
    @Override
    public void injectMembers(Object obj) {
        injectActivity((OneTimePasswordActivity) obj);
    }
    public void injectActivity(OneTimePasswordActivity instance) {
        throw null;
    }
    public static void setViewModel(OneTimePasswordActivity instance, OneTimePasswordViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
