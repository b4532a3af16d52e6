/*
 * Dagger members injector for BaseLoginActivity: injectMembers casts the incoming object and hands
 * it to inject, and four static setters each assign one dependency field on the activity, covering
 * the BiometricsRepository, the UserSessionManager, the CryptoManager and the LoginViewModel.
 */
package com.pelvinex.android.vdca.login.view;

import com.pelvinex.android.vdca.app.biometric.BiometricsRepository;
import com.pelvinex.android.vdca.app.crypto.CryptoManager;
import com.pelvinex.android.vdca.app.login.LoginViewModel;
import com.pelvinex.android.vdca.app.session.UserSessionManager;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseLoginActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(Object instance) {
    // Passing anything other than a BaseLoginActivity throws ClassCastException here.
    inject((BaseLoginActivity) instance);
  }

  public void inject(BaseLoginActivity instance) {
    throw null;
  }

  /**
   * Each setter writes exactly one field and touches no other state, so they can run in any order,
   * and a null argument simply stores null in that field.
   */
  public static void setBiometricsRepository(
      BaseLoginActivity instance, BiometricsRepository biometricsRepository) {
    instance.biometricsRepository = biometricsRepository;
  }

  public static void setUserRepository(
      BaseLoginActivity instance, UserSessionManager userRepository) {
    instance.userRepository = userRepository;
  }

  public static void setSimRepository(
      BaseLoginActivity instance, CryptoManager simRepository) {
    instance.simRepository = simRepository;
  }

  public static void setLoginViewModel(
      BaseLoginActivity instance, LoginViewModel loginViewModel) {
    instance.loginViewModel = loginViewModel;
  }
}
