/*
 * Builds a new CardActionPresenter on every get(). provideInstance takes a DataSource, AppConfig
 * and DispatcherProvider from their providers, constructs the presenter through newUseCase, and
 * then sets its cardRepository field to a CardDetailsViewModel through
 * AddCardControllerMembersInjector. create() and the static newUseCase allow building without
 * holding a factory instance.
 */
package com.pelvinex.android.vdca.app.cardactions;

import com.pelvinex.android.vdca.app.carddetails2.CardDetailsViewModel;
import com.pelvinex.android.vdca.app.datasource.DataSource;
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider;
import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCardControllerFactory implements Factory<CardActionPresenter> {
  private final Provider<DataSource> dataSource;
  private final Provider<AppConfig> appConfig;
  private final Provider<DispatcherProvider> dispatcherProvider;
  private final Provider<CardDetailsViewModel> viewModel;

  public AddCardControllerFactory(Provider<DataSource> dataSource, Provider<AppConfig> appConfig,
                                  Provider<DispatcherProvider> dispatcherProvider, Provider<CardDetailsViewModel> viewModel) {
    this.dataSource = dataSource;
    this.appConfig = appConfig;
    this.dispatcherProvider = dispatcherProvider;
    this.viewModel = viewModel;
  }

  @Override
  public CardActionPresenter get() {
    return provideInstance();
  }

  /**
   * Construction has to come first because injection writes into the object newUseCase returns. A
   * presenter from get() therefore has cardRepository set, but one built by calling newUseCase
   * alone does not. Every provider is queried on each call, so whether parts are shared depends on
   * how they are scoped.
   */
  public CardActionPresenter provideInstance() {
    CardActionPresenter instance = newUseCase(dataSource.get(), appConfig.get(), dispatcherProvider.get());
    AddCardControllerMembersInjector.injectDataStore(instance, viewModel.get());
    return instance;
  }

  public static AddCardControllerFactory create(Provider<DataSource> dataSource, Provider<AppConfig> appConfig,
                                                Provider<DispatcherProvider> dispatcherProvider, Provider<CardDetailsViewModel> viewModel) {
    return new AddCardControllerFactory(dataSource, appConfig, dispatcherProvider, viewModel);
  }

  public static CardActionPresenter newUseCase(DataSource dataSource, AppConfig appConfig,
                                               DispatcherProvider dispatcherProvider) {
    return new CardActionPresenter(dataSource, appConfig, dispatcherProvider);
  }
}
