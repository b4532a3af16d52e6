/*
 * Supplies a NetworkCheckInterceptor from NetworkModule: get() delegates to provideConfig, which
 * calls the module's provideTokenInterceptor method.
 */
package com.pelvinex.android.vdca.app.di2;

import com.pelvinex.android.vdca.app.network.NetworkCheckInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceConfigProvider implements Factory<NetworkCheckInterceptor> {
  private final NetworkModule module;

  public ServiceConfigProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkCheckInterceptor get() {
    return provideConfig(module);
  }

  public static ServiceConfigProvider create(NetworkModule module) {
    return new ServiceConfigProvider(module);
  }

  /**
   * Returns whatever provideTokenInterceptor builds; checkNotNullFromProvides throws on null
   * instead of injecting it.
   */
  public static NetworkCheckInterceptor provideConfig(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenInterceptor());
  }
}
