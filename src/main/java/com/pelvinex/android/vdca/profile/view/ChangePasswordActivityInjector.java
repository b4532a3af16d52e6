/*
 * Dagger members injector for ChangePasswordActivity. injectMembers casts its argument to that
 * activity and forwards it to injectActivity, so an object of another type fails with
 * ClassCastException.
 */
package com.pelvinex.android.vdca.profile.view;

import com.pelvinex.android.vdca.app.password.ChangePasswordViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivityInjector implements MembersInjector {
    private Provider<DigitalIssuanceNavigator> baseProvider;
    @Override
    public void injectMembers(Object obj) {
        injectActivity((ChangePasswordActivity) obj);
    }
    public void injectActivity(ChangePasswordActivity instance) {
        throw null;
    }
    /**
     * Assigns the activity's changePasswordViewModel field directly, with no null check, so
     * whatever is passed, including null, is what the activity sees.
     */
    public static void setChangePasswordViewModel(ChangePasswordActivity instance, ChangePasswordViewModel changePasswordViewModel) {
        instance.changePasswordViewModel = changePasswordViewModel;
    }
}
