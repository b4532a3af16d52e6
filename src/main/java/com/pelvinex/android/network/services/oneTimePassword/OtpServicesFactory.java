/*
 * Creates OtpServiceImpl instances for the injector from an OTP API client and the shared
 * AppConfig. get() pulls both from their providers and delegates to newInstance.
 */
package com.pelvinex.android.network.services.oneTimePassword;

import com.pelvinex.android.vdca.app.network.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtpServicesFactory implements Factory<OtpServiceImpl> {
  private final Provider<IOtpServicesAPI> otpApiProvider;

  private final Provider<AppConfig> storeProvider;

  public OtpServicesFactory(Provider<IOtpServicesAPI> otpApiProvider,
      Provider<AppConfig> storeProvider) {
    this.otpApiProvider = otpApiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public OtpServiceImpl get() {
    // A new OtpServiceImpl is built on every call; any reuse comes from the providers or the
    // injector's scoping, not from this factory.
    return newInstance(otpApiProvider.get(), storeProvider.get());
  }

  public static OtpServicesFactory create(Provider<IOtpServicesAPI> otpApiProvider,
      Provider<AppConfig> storeProvider) {
    return new OtpServicesFactory(otpApiProvider, storeProvider);
  }

  public static OtpServiceImpl newInstance(IOtpServicesAPI otpApi, AppConfig appConfig) {
    return new OtpServiceImpl(otpApi, appConfig);
  }
}
