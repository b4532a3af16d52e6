/*
 * Dagger members injector for AddCardActivity. injectMembers casts its untyped argument to
 * AddCardActivity and passes it to inject, while the static injectAddEditCardViewModel writes a
 * given CardDetailViewModel straight into the activity's addEditCardViewModel field.
 */
package com.pelvinex.android.vdca.addEditCard.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.pelvinex.android.vdca.app.carddetail.CardDetailViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

public final class AddCardActivityMembersInjector implements MembersInjector {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(final Object member){
    inject((AddCardActivity) member);
  }

  public void inject(final AddCardActivity instance) {
    throw new NullPointerException();
  }

  public static void injectAddEditCardViewModel(final AddCardActivity instance,
      final CardDetailViewModel addEditCardViewModel) {
    instance.addEditCardViewModel = addEditCardViewModel;
  }
}
