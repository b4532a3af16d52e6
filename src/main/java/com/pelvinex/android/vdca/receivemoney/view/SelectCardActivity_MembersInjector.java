/*
 * A Dagger members injector for SelectCardActivity. injectMembers passes the instance on to
 * injectActivity, and the static helper sets the activity's view model field directly.
 */
package com.pelvinex.android.vdca.receivemoney.view;

import com.pelvinex.android.vdca.app.receivemoney.SelectCardViewModel;
import com.pelvinex.android.vdca.digitalissuance.base.DigitalIssuanceNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectCardActivity_MembersInjector implements MembersInjector<SelectCardActivity> {
  private Provider<DigitalIssuanceNavigator> baseProvider;

  @Override
  public void injectMembers(SelectCardActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(SelectCardActivity instance) {
    throw null;
  }

  /**
   * The assignment needs selectCardViewModel to be visible from this package; the helper runs the
   * same way for any instance passed in.
   */
  public static void injectSelectCardViewModel(
      SelectCardActivity instance, SelectCardViewModel selectCardViewModel) {
    instance.selectCardViewModel = selectCardViewModel;
  }
}
