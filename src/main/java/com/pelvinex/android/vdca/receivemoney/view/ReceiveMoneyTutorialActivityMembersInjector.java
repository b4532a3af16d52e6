/*
 * Injects dependencies into the receive-money tutorial screen. injectMembers casts the object it
 * receives and passes it to injectActivity. The static injectReceiveMoneyViewModel writes the
 * given view model directly into the activity's receiveMoneyViewModel field.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import com.pelvinex.android.vdca.app.receivemoney.ReceiveMoneyViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveMoneyTutorialActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> navigatorProvider;

  @Override
  public void injectMembers(Object instance) {
    injectActivity((ReceiveMoneyTutorialActivity) instance);
  }

  public void injectActivity(ReceiveMoneyTutorialActivity instance) {
    throw null;
  }

  public static void injectReceiveMoneyViewModel(
      ReceiveMoneyTutorialActivity instance, ReceiveMoneyViewModel receiveMoneyViewModel) {
    instance.receiveMoneyViewModel = receiveMoneyViewModel;
  }
}
