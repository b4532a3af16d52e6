/*
 * Dagger members injector for SplashActivity. injectMembers hands the instance to injectActivity,
 * and the static setSplashViewModel assigns the activity's splashViewModel field directly, with no
 * null check.
 */
package com.pelvinex.android.vdca.splash;

import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private Provider<DigitalIssuanceNavigator> baseComponentProvider;

  @Override
  public void injectMembers(SplashActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SplashActivity instance) {
        throw null;
  }

  public static void setSplashViewModel(SplashActivity instance, SplashViewModel splashViewModel) {
      instance.splashViewModel = splashViewModel;
  }
}
