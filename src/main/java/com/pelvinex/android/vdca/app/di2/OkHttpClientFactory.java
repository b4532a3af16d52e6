/*
 * Assembles the OkHttp client binding from seven providers. get() resolves each one and passes the
 * values to NetworkModule.provideOkHttpClient, which adds the interceptors in its own fixed order,
 * sets timeouts and attaches the cache. Every call to get() resolves all providers again and makes
 * the module build a new client. The static newInstance and provideOkHttpClient let generated
 * component code build the factory or the client directly.
 */
package com.pelvinex.android.vdca.app.di2;

import android.content.Context;

import com.pelvinex.android.network.core.offline.OfflineInterceptor;
import com.pelvinex.android.vdca.app.network.AuthHeaderInterceptor;
import com.pelvinex.android.vdca.app.network.HeaderInterceptor;
import com.pelvinex.android.vdca.app.network.NetworkCheckInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  /**
   * Supplies the AuthHeaderInterceptor that the module adds first in the chain.
   */
  private final Provider<AuthHeaderInterceptor> requestInterceptorProvider;
  private final Provider<HttpLoggingInterceptor> loggingProvider;
  /**
   * Supplies the HeaderInterceptor, which the module adds second.
   */
  private final Provider<HeaderInterceptor> responseInterceptorProvider;
  /**
   * Resolved on every call, although the module adds it only when both environment flags it checks
   * are set.
   */
  private final Provider<OfflineInterceptor> offlineProvider;
  /**
   * Supplies the NetworkCheckInterceptor, which the module adds after the optional delay and
   * offline interceptors.
   */
  private final Provider<NetworkCheckInterceptor> tokenInterceptorProvider;
  private final Provider<Cache> cacheProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> requestInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider,
      Provider<HeaderInterceptor> responseInterceptorProvider,
      Provider<OfflineInterceptor> offlineProvider,
      Provider<NetworkCheckInterceptor> tokenInterceptorProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
    this.loggingProvider = loggingProvider;
    this.responseInterceptorProvider = responseInterceptorProvider;
    this.offlineProvider = offlineProvider;
    this.tokenInterceptorProvider = tokenInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are resolved in argument order, context first and cache last; a provider that
    // throws stops the build before the module is called.
    return provideOkHttpClient(module,
        contextProvider.get(),
        requestInterceptorProvider.get(),
        loggingProvider.get(),
        responseInterceptorProvider.get(),
        offlineProvider.get(),
        tokenInterceptorProvider.get(),
        cacheProvider.get());
  }

  public static OkHttpClientFactory newInstance(NetworkModule module,
      Provider<Context> contextProvider,
      Provider<AuthHeaderInterceptor> requestInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingProvider,
      Provider<HeaderInterceptor> responseInterceptorProvider,
      Provider<OfflineInterceptor> offlineProvider,
      Provider<NetworkCheckInterceptor> tokenInterceptorProvider,
      Provider<Cache> cacheProvider) {
    return new OkHttpClientFactory(module, contextProvider, requestInterceptorProvider, loggingProvider, responseInterceptorProvider, offlineProvider, tokenInterceptorProvider, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule module, Context context,
      AuthHeaderInterceptor requestInterceptor, HttpLoggingInterceptor logging,
      HeaderInterceptor headerInterceptor, OfflineInterceptor offlineInterceptor,
      NetworkCheckInterceptor networkCheckInterceptor, Cache cache) {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(context, requestInterceptor, logging, headerInterceptor, offlineInterceptor, networkCheckInterceptor, cache));
  }
}
