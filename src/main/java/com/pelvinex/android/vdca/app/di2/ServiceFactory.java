/*
 * Supplies the AppConfig binding by forwarding to AppModule.providePreferenceStore(); get() and
 * the static provide share that path, and a null store fails with NullPointerException.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<AppConfig> {
  private final AppModule module;

  public ServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    return provide(module);
  }

  public static ServiceFactory newInstance(AppModule module) {
    return new ServiceFactory(module);
  }

  public static AppConfig provide(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.providePreferenceStore());
  }
}
