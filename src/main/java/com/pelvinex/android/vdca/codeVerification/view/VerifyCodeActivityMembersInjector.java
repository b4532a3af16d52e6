/*
 * Dagger MembersInjector for VerifyCodeActivity: injectMembers casts its argument and forwards it
 * to injectFields.
 */
package com.pelvinex.android.vdca.codeVerification.view;

import com.pelvinex.android.vdca.app.verify.CardVerifyViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyCodeActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public final void injectMembers(Object instance) {
    this.injectFields((VerifyCodeActivity)instance);
  }

  public final void injectFields(VerifyCodeActivity verifyCodeActivity) {
    throw null;
  }

  /**
   * Writes the view model straight into the activity's package-private field, which is why that
   * field cannot be private.
   */
  public static void injectVerifyCodeViewModel(VerifyCodeActivity verifyCodeActivity, CardVerifyViewModel verifyCodeViewModel) {
      verifyCodeActivity.verifyCodeViewModel = verifyCodeViewModel;
  }
}
