/*
 * Dagger members injector for UpdateTokenStatusService with four static setters, one per
 * dependency field: session, token provisioning, card manager and legacy sign-in. injectMembers
 * first casts its argument to the service, so other types fail with ClassCastException.
 */
package com.pelvinex.android.vdca.cbp.services;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateTokenStatusServiceMembersInjector implements MembersInjector {
  private Provider<UserSessionManager> userRepositoryProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((UpdateTokenStatusService) instance);
  }

  public void injectFields(UpdateTokenStatusService instance) {
    throw null;
  }

  /**
   * These setters do no validation and share no state, so they work in any order and a null
   * argument is stored as null.
   */
  public static void injectUserRepository(UpdateTokenStatusService instance,
      UserSessionManager userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPaymentTokenRepository(UpdateTokenStatusService instance,
      TokenProvisionViewModel paymentTokenRepository) {
    instance.paymentTokenRepository = paymentTokenRepository;
  }

  public static void injectPaymentRepository(UpdateTokenStatusService instance,
      CardManager2 paymentRepository) {
    instance.paymentRepository = paymentRepository;
  }

  public static void injectDmsRepository(UpdateTokenStatusService instance,
      LegacySignIn dmsRepository) {
    instance.dmsRepository = dmsRepository;
  }
}
