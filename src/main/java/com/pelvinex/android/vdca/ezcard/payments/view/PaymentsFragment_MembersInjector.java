/*
 * Dagger members injector for PaymentsFragment; injectPresenter assigns the fragment's
 * package-private presenter field directly, which works only because both classes share this
 * package.
 */
package com.pelvinex.android.vdca.ezcard.payments.view;

import com.pelvinex.android.vdca.app.payment.PaymentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentsFragment_MembersInjector implements MembersInjector<PaymentsFragment> {
  private Provider<PaymentPresenter> presenterProvider;

  @Override
  public void injectMembers(PaymentsFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(PaymentsFragment instance) {
    throw null;
  }

  public static void injectPresenter(PaymentsFragment instance, PaymentPresenter presenter) {
    instance.presenter = presenter;
  }
}
