/*
 * Exposes NetworkModule2's Gson converter factory to the dependency graph; get() calls
 * provideConverter, which delegates to provideGsonConverterFactory and rejects null.
 */
package com.pelvinex.android.vdca.app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider implements Factory<GsonConverterFactory> {
  private final NetworkModule2 module;

  public GsonConverterProvider(NetworkModule2 module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideConverter(module);
  }

  public static GsonConverterProvider create(NetworkModule2 module) {
    return new GsonConverterProvider(module);
  }

  /**
   * Each call goes back to the module, so a new Gson setup is built every time this runs.
   */
  public static GsonConverterFactory provideConverter(NetworkModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGsonConverterFactory());
  }
}
