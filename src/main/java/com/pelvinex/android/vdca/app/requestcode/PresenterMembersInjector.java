/*
 * Dagger members injector for CardlessAtmPresenter: injectMembers casts and forwards to inject,
 * while the two static methods assign the presenter's cardlessAtmViewModel and coreService fields
 * one at a time, so a caller using them sets each field separately.
 */
package com.pelvinex.android.vdca.app.requestcode;

import com.pelvinex.android.vdca.app.core.CoreService;
import com.pelvinex.android.vdca.cardlessAtm.CardlessAtmViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PresenterMembersInjector implements MembersInjector {
  private Provider<CardlessAtmViewModel> cardlessAtmProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((CardlessAtmPresenter) instance);
  }

  public void inject(CardlessAtmPresenter instance) {
    throw null;
  }

  public static void injectCardlessAtmViewModel(CardlessAtmPresenter instance,
      CardlessAtmViewModel cardlessAtmViewModel) {
    instance.cardlessAtmViewModel = cardlessAtmViewModel;
  }

  public static void injectCoreService(CardlessAtmPresenter instance, CoreService coreService) {
    instance.coreService = coreService;
  }
}
