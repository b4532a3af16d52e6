/*
 * A Dagger members injector for ReceiveMoneyActivity. injectMembers hands the instance to
 * injectActivity, and the static helper writes a given view model straight into the activity's
 * field.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import com.pelvinex.android.vdca.app.receivemoney.ReceiveMoneyViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveMoneyActivity_MembersInjector
    implements MembersInjector<ReceiveMoneyActivity> {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(ReceiveMoneyActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(ReceiveMoneyActivity instance) {
    throw null;
  }

  /**
   * Static, so it works for any instance and view model; it assigns the field directly, which
   * requires the field to be visible from this package.
   */
  public static void injectReceiveMoneyViewModel(
          ReceiveMoneyActivity instance, ReceiveMoneyViewModel receiveMoneyViewModel) {
    instance.receiveMoneyViewModel = receiveMoneyViewModel;
  }
}
