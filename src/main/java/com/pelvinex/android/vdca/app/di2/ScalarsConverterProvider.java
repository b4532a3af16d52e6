/*
 * Hands NetworkModule2's scalars converter factory to the dependency graph: get() calls
 * provideScalarsConverter, which asks the module and rejects a null result.
 */
package com.pelvinex.android.vdca.app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ScalarsConverterProvider implements Factory<ScalarsConverterFactory> {
  private final NetworkModule2 module;

  public ScalarsConverterProvider(NetworkModule2 module) {
    this.module = module;
  }

  @Override
  public ScalarsConverterFactory get() {
    return provideScalarsConverter(module);
  }

  public static ScalarsConverterProvider create(NetworkModule2 module) {
    return new ScalarsConverterProvider(module);
  }

  /**
   * Every call goes back to the module, which also advances its shared step counter each time.
   */
  public static ScalarsConverterFactory provideScalarsConverter(NetworkModule2 instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScalarsConverterFactory());
  }
}
