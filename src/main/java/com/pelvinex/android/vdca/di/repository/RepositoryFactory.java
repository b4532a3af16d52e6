/*
 * Dagger factory for the issuance repository: get() hands back whatever create() returns, while
 * the static newInstance builds a repository directly from a data source and an app config.
 */
package com.pelvinex.android.vdca.di.repository;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/** provides {@link DigitalIssuanceRepositoryImpl} instances */
public final class RepositoryFactory implements Factory {
  private Provider<DataSource> dataSourceProvider;

  @Override
  public Object get() {
    return create();
  }

  public DigitalIssuanceRepositoryImpl create() {
    throw null;
  }

  /**
   * Passes both arguments straight to the repository constructor and needs no provider.
   */
  public static DigitalIssuanceRepositoryImpl newInstance(DataSource dataSource, AppConfig appConfig) {
    return new DigitalIssuanceRepositoryImpl(dataSource, appConfig);
  }
}
