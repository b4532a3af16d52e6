/*
 * Dagger factory for ProvisionTokenViewModel, where get() delegates to createInstance() and the
 * static newInstance builds the view model directly from a DataSource, AppConfig and Lockable.
 */
package com.pelvinex.android.vdca.app.card4;

import com.pelvinex.android.vdca.app.crypto.Lockable;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvisionTokenViewModelFactory implements Factory {
  private Provider<DataSource> provider;

  @Override
  public Object get() {
    return createInstance();
  }

  public ProvisionTokenViewModel createInstance() {
    throw null;
  }

  public static ProvisionTokenViewModel newInstance(DataSource dataSource, AppConfig appConfig, Lockable lockable) {
    // Reaches the package-private constructor from the same package using only the arguments
    // given.
    return new ProvisionTokenViewModel(dataSource, appConfig, lockable);
  }
}
