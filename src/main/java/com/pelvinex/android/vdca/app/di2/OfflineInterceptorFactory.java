/*
 * Builds the OfflineInterceptor for the OkHttp client by fetching a Context from its provider and
 * passing it to NetworkModule.provideOfflineInterceptor. The instance get() and the static
 * provideOfflineInterceptor take the same route, and the static form lets generated component code
 * skip the factory object.
 */
package com.pelvinex.android.vdca.app.di2;

import android.content.Context;

import com.pelvinex.android.network.core.offline.OfflineInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineInterceptorFactory implements Factory<OfflineInterceptor> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public OfflineInterceptorFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineInterceptor get() {
    return provideOfflineInterceptor(module, contextProvider.get());
  }

  public static OfflineInterceptorFactory newInstance(NetworkModule module,
      Provider<Context> contextProvider) {
    return new OfflineInterceptorFactory(module, contextProvider);
  }

  public static OfflineInterceptor provideOfflineInterceptor(NetworkModule module, Context context) {
    // Rejects a null interceptor with NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideOfflineInterceptor(context));
  }
}
