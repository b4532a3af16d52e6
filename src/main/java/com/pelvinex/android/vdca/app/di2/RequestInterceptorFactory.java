/*
 * Supplies the AuthHeaderInterceptor bound by NetworkModule.provideRequestInterceptor, which
 * OkHttpClientFactory receives as its request interceptor; get() and the static method both make
 * the module build a new instance and reject a null one with NullPointerException.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.vdca.app.network.AuthHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestInterceptorFactory implements Factory<AuthHeaderInterceptor> {
  private final NetworkModule module;

  public RequestInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AuthHeaderInterceptor get() {
    return provideRequestInterceptor(module);
  }

  public static RequestInterceptorFactory newInstance(NetworkModule module) {
    return new RequestInterceptorFactory(module);
  }

  public static AuthHeaderInterceptor provideRequestInterceptor(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideRequestInterceptor());
  }
}
