/*
 * Dagger members injector for TokenNotificationStatusJobService. It exposes a static setter for
 * each of the four fields that hold the user session, token provisioning, card manager and legacy
 * sign-in objects. Casting in injectMembers rejects any other type with ClassCastException.
 */
package com.pelvinex.android.vdca.cbp.services;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TokenNotificationStatusJobServiceMembersInjector implements MembersInjector {
  private Provider<UserSessionManager> userRepositoryProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((TokenNotificationStatusJobService) instance);
  }

  public void injectFields(TokenNotificationStatusJobService instance) {
    throw null;
  }

  /**
   * Each setter here assigns a single field directly, so calling one leaves the other three
   * untouched and a repeated call simply replaces the earlier value.
   */
  public static void injectUserRepository(TokenNotificationStatusJobService instance,
      UserSessionManager userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPaymentTokenRepository(TokenNotificationStatusJobService instance,
      TokenProvisionViewModel paymentTokenRepository) {
    instance.paymentTokenRepository = paymentTokenRepository;
  }

  public static void injectPaymentRepository(TokenNotificationStatusJobService instance,
      CardManager2 paymentRepository) {
    instance.paymentRepository = paymentRepository;
  }

  public static void injectDmsRepository(TokenNotificationStatusJobService instance,
      LegacySignIn dmsRepository) {
    instance.dmsRepository = dmsRepository;
  }
}
