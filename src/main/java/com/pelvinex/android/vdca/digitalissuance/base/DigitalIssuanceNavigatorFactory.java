/*
 * Dagger factory for DigitalIssuanceNavigator: get() and createNavigator() fetch a Context from
 * the held provider on each call and pass it to provideNavigator, so each call yields a new
 * navigator.
 */
package com.pelvinex.android.vdca.digitalissuance.base;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * provides {@link DigitalIssuanceNavigator} instances
 */
public final class DigitalIssuanceNavigatorFactory implements Factory {
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
    return createNavigator();
  }

  public DigitalIssuanceNavigatorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public DigitalIssuanceNavigator createNavigator() {
    return provideNavigator(contextProvider.get());
  }

  /**
   * Wraps the provider in a new factory and does not fetch the Context until get() or
   * createNavigator() runs.
   */
  public static DigitalIssuanceNavigatorFactory create(Provider<Context> contextProvider) {
    return new DigitalIssuanceNavigatorFactory(contextProvider);
  }

  /**
   * Builds a navigator directly when a Context is already at hand, bypassing the provider.
   */
  public static DigitalIssuanceNavigator provideNavigator(Context context) {
    return new DigitalIssuanceNavigator(context);
  }
}
