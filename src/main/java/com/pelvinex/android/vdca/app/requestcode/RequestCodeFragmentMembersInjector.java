/*
 * Dagger members injector for CardlessAtmRequestCodeFragment: injectMembers casts and forwards to
 * inject, and the static injectPresenter sets the fragment's presenter field that onCreate relies
 * on.
 */
package com.pelvinex.android.vdca.app.requestcode;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RequestCodeFragmentMembersInjector implements MembersInjector {
  private Provider<CardlessAtmPresenter> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((CardlessAtmRequestCodeFragment) instance);
  }

  public void inject(CardlessAtmRequestCodeFragment instance) {
    throw null;
  }

  public static void injectPresenter(CardlessAtmRequestCodeFragment instance, CardlessAtmPresenter presenter) {
    instance.presenter = presenter;
  }
}
