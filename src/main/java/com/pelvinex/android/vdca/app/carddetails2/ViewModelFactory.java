/*
 * Builds a CardDetailsViewModel for Dagger by pulling a DataSource and an AppConfig from the two
 * providers given at construction. get() forwards to createInstance(), which asks each provider
 * once per call and passes both values to construct, so every request yields a new view model. The
 * static construct method lets code that already holds both values build one without providers,
 * and newInstance wraps a provider pair in a new factory.
 */
package com.pelvinex.android.vdca.app.carddetails2;

import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory {
  private final Provider<DataSource> dataProvider;

  private final Provider<AppConfig> serviceProvider;

  @Override
  public Object get() {
    return createInstance();
  }

  public ViewModelFactory(Provider<DataSource> dataProvider,
      Provider<AppConfig> serviceProvider) {
    this.dataProvider = dataProvider;
    this.serviceProvider = serviceProvider;
  }

  public CardDetailsViewModel createInstance() {
    return construct(dataProvider.get(), serviceProvider.get());
  }

  public static ViewModelFactory newInstance(Provider<DataSource> dataProvider,
      Provider<AppConfig> serviceProvider) {
    return new ViewModelFactory(dataProvider, serviceProvider);
  }

  public static CardDetailsViewModel construct(DataSource source, AppConfig service) {
    return new CardDetailsViewModel(source, service);
  }
}
