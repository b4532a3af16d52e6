/*
 * Holds the pre-login API client and shared AppConfig; its package-private constructor is reached
 * through injection or PreLoginServiceFactory.
 */
package com.pelvinex.android.network.services.prelogin;

import com.pelvinex.android.vdca.app.network.AppConfig;

import javax.inject.Inject;

public final class PreLoginService {

  private IPreLoginServiceAPI preLoginApi;

  private AppConfig session;

  @Inject
  PreLoginService(IPreLoginServiceAPI preLoginApi, AppConfig session) {
    this.preLoginApi = preLoginApi;
    this.session = session;
  }
}
