/*
 * Dagger members injector for ResetPasswordActivity. injectMembers passes the instance on to
 * injectActivity, and the static setResetPasswordViewModel writes a view model straight into the
 * activity's resetPasswordViewModel field.
 */
package com.pelvinex.android.vdca.resetPassword.view;

import com.pelvinex.android.vdca.app.passwordreset.PasswordResetViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordActivityMembersInjector implements MembersInjector<ResetPasswordActivity> {
  private Provider<DigitalIssuanceNavigator> baseComponentProvider;



  @Override
  public void injectMembers(ResetPasswordActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ResetPasswordActivity instance) {
        throw null;
  }

  /**
   * This method is static, so generated code can set the field without an injector instance. It
   * does no null check, so a null view model is stored as given.
   */
  public static void setResetPasswordViewModel(ResetPasswordActivity instance, PasswordResetViewModel resetPasswordViewModel) {
    instance.resetPasswordViewModel = resetPasswordViewModel;
  }
}
