/*
 * Binds the HeaderInterceptor that NetworkModule.provideResponseInterceptor creates, the second
 * interceptor the OkHttp client adds; get() and the static method each ask the module for a new
 * instance, and a null result fails with NullPointerException.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.vdca.app.network.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResponseInterceptorFactory implements Factory<HeaderInterceptor> {
  private final NetworkModule module;

  public ResponseInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HeaderInterceptor get() {
    return provideResponseInterceptor(module);
  }

  public static ResponseInterceptorFactory newInstance(NetworkModule module) {
    return new ResponseInterceptorFactory(module);
  }

  public static HeaderInterceptor provideResponseInterceptor(NetworkModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideResponseInterceptor());
  }
}
