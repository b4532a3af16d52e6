/*
 * Dagger member injection for AfterEnrollmentActivity: injectMembers casts the object it is given
 * and passes it to injectActivity, and the static setter puts a LoginViewModel into the activity's
 * loginViewModel field.
 */
package com.pelvinex.android.mep.enrollment;

import com.pelvinex.android.vdca.app.login.LoginViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AfterEnrollmentMembersInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any instance that is not an AfterEnrollmentActivity makes this cast throw
        // ClassCastException.
        injectActivity((AfterEnrollmentActivity) instance);
    }

    public void injectActivity(AfterEnrollmentActivity instance) {
        throw null;
    }

    /**
     * Assigns the field directly, so it needs package access to loginViewModel.
     */
    public static void setLoginViewModel(AfterEnrollmentActivity instance, LoginViewModel loginViewModel) {
        instance.loginViewModel = loginViewModel;
    }
}
