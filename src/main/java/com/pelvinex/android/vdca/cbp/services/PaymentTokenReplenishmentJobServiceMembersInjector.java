/*
 * Dagger members injector for PaymentTokenReplenishmentJobService, with one static setter for each
 * of four fields: user session, token provisioning, card manager and legacy sign-in. injectMembers
 * casts its argument to the service type, so any other object throws ClassCastException.
 */
package com.pelvinex.android.vdca.cbp.services;

import com.pelvinex.android.vdca.app.cache.CardManager2;
import com.pelvinex.android.vdca.app.cache.TokenProvisionViewModel;
import com.pelvinex.android.vdca.app.signin.LegacySignIn;
import com.pelvinex.android.vdca.app.session.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentTokenReplenishmentJobServiceMembersInjector implements MembersInjector {
  private Provider<UserSessionManager> userRepositoryProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((PaymentTokenReplenishmentJobService) instance);
  }

  public void injectFields(PaymentTokenReplenishmentJobService instance) {
    throw null;
  }

  /**
   * Each static setter writes exactly one field directly, with no null check and no dependence on
   * the other setters, so they can run in any order. The target fields must be visible within this
   * package.
   */
  public static void injectUserRepository(PaymentTokenReplenishmentJobService instance,
      UserSessionManager userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectPaymentTokenRepository(PaymentTokenReplenishmentJobService instance,
      TokenProvisionViewModel paymentTokenRepository) {
    instance.paymentTokenRepository = paymentTokenRepository;
  }

  public static void injectPaymentRepository(PaymentTokenReplenishmentJobService instance,
      CardManager2 paymentRepository) {
    instance.paymentRepository = paymentRepository;
  }

  public static void injectDmsRepository(PaymentTokenReplenishmentJobService instance,
      LegacySignIn dmsRepository) {
    instance.dmsRepository = dmsRepository;
  }
}
