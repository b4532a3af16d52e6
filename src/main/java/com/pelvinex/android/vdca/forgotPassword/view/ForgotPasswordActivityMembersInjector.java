/*
 * Dagger members injector for ForgotPasswordActivity: injectMembers takes any object, casts it to
 * ForgotPasswordActivity and hands it to inject, while a static setter writes the
 * DeviceAuthViewModel straight into the activity's forgotPasswordViewModel field.
 */
package com.pelvinex.android.vdca.forgotPassword.view;

import com.pelvinex.android.vdca.app.deviceauth.DeviceAuthViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(Object instance) {
    // An object of any other type fails here with ClassCastException before inject runs.
    inject((ForgotPasswordActivity) instance);
  }

  public void inject(ForgotPasswordActivity instance) {
    throw null;
  }

  public static void setForgotPasswordViewModel(
      ForgotPasswordActivity instance, DeviceAuthViewModel forgotPasswordViewModel) {
    instance.forgotPasswordViewModel = forgotPasswordViewModel;
  }
}
