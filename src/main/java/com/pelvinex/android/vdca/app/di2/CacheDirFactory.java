/*
 * Gets a Context from its provider and passes it to NetworkModule.provideCacheDir, giving the
 * graph the File that CacheFactory later receives as the HTTP cache directory; newInstance and the
 * static provideCacheDir mirror the instance path for generated code.
 */
package com.pelvinex.android.vdca.app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheDirFactory implements Factory<File> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public CacheDirFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    return provideCacheDir(module, contextProvider.get());
  }

  public static CacheDirFactory newInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return new CacheDirFactory(module, contextProvider);
  }

  public static File provideCacheDir(NetworkModule module, Context context) {
    // A null directory from the module fails here with NullPointerException instead of reaching
    // the cache.
    return Preconditions.checkNotNullFromProvides(module.provideCacheDir(context));
  }
}
