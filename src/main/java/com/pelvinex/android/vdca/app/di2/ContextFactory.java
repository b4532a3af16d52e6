/*
 * Exposes the Context held by AppModule to the graph; get() and the static provideContext both
 * forward to module.provideContext() and reject a null result with NullPointerException.
 */
package com.pelvinex.android.vdca.app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory newInstance(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideContext());
  }
}
