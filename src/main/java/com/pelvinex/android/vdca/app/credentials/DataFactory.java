/*
 * Dagger factory for CredentialsRepository whose static construct method builds the repository
 * directly from a DataSource and an AppConfig; get() forwards to createInstance().
 */
package com.pelvinex.android.vdca.app.credentials;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataFactory implements Factory {
  private Provider<DataSource> dataSource;

  @Override
  public Object get() {
    return createInstance();
  }

  public CredentialsRepository createInstance() {
    throw null;
  }

  /**
   * Needs no factory instance, so a caller holding both dependencies can build the repository
   * without any provider.
   */
  public static CredentialsRepository construct(DataSource source, AppConfig config) {
    return new CredentialsRepository(source, config);
  }
}
