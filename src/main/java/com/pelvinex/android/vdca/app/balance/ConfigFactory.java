/*
 * Dagger factory that builds a new CardBalanceLoader on every get(), while getInstance() returns
 * one shared factory kept in the lazily initialised InstanceHolder class.
 */
package com.pelvinex.android.vdca.app.balance;

import dagger.internal.Factory;

public final class ConfigFactory implements Factory<CardBalanceLoader> {

  @Override
  public CardBalanceLoader get() {
    return provideInstance();
  }

  public CardBalanceLoader provideInstance() {
    return newCardBalanceLoader();
  }

  public static ConfigFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static CardBalanceLoader newCardBalanceLoader() {
    return new CardBalanceLoader();
  }

  static final class InstanceHolder {
    static final ConfigFactory INSTANCE = new ConfigFactory();
  }
}
