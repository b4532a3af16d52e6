/*
 * Dagger members injector for WhyPayInStoreActivity: injectMembers casts the incoming object and
 * passes it to inject, and a static setter stores the PayInStoreViewModel in the activity's
 * launchPayInStoreViewModel field.
 */
package com.pelvinex.android.vdca.inappmessages.view;

import com.pelvinex.android.vdca.app.injection.PayInStoreViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WhyPayInStoreActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(Object instance) {
    // An object of any other type fails here with ClassCastException before inject runs.
    inject((WhyPayInStoreActivity) instance);
  }

  public void inject(WhyPayInStoreActivity instance) {
    throw null;
  }

  public static void setLaunchPayInStoreViewModel(
      WhyPayInStoreActivity instance, PayInStoreViewModel launchPayInStoreViewModel) {
    instance.launchPayInStoreViewModel = launchPayInStoreViewModel;
  }
}
