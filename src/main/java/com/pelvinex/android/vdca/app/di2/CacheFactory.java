/*
 * Turns the directory from its File provider into the OkHttp Cache built by
 * NetworkModule.provideCache, which OkHttpClientFactory then injects into the client.
 */
package com.pelvinex.android.vdca.app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final NetworkModule module;
  private final Provider<File> fileProvider;

  public CacheFactory(NetworkModule module, Provider<File> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public Cache get() {
    // The module constructs a Cache each time it is asked, so every get() yields a new Cache
    // object on the resolved directory.
    return provideCache(module, fileProvider.get());
  }

  public static CacheFactory newInstance(NetworkModule module, Provider<File> fileProvider) {
    return new CacheFactory(module, fileProvider);
  }

  public static Cache provideCache(NetworkModule module, File file) {
    return Preconditions.checkNotNullFromProvides(module.provideCache(file));
  }
}
