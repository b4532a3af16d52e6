/*
 * Decides the probe status of an auth token response and passes the session token, the user name
 * and a stored string through to SecurePrefs. It inherits all its other behaviour from
 * WalletSyncBase, which receives the same injected dependencies.
 */
package com.pelvinex.android.vdca.app.probes

import com.pelvinex.android.common.rest.model.common.AuthTokenResponse
import com.pelvinex.android.common.rest.model.common.ProbeLookup
import com.pelvinex.android.vdca.app.cache.CardManager2
import com.pelvinex.android.vdca.app.datasource.DataSource
import com.pelvinex.android.vdca.app.dispatchers.DispatcherProvider
import com.pelvinex.android.vdca.app.network.AppConfig
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import javax.inject.Inject

class DefaultProbeManager @Inject constructor(
  dataSource: DataSource,
  config: AppConfig,
  cardManager: CardManager2,
  @JvmField var userSessionManager: UserSessionManager,
  dispatcherProvider: DispatcherProvider
) : WalletSyncBase(dataSource, config, cardManager, userSessionManager, dispatcherProvider) {

  override fun evaluateProbes(tokenResponse: AuthTokenResponse): ProbeStatus {
    // There are only two outcomes: PROBES_PRESENT when ProbeLookup.hasProbes reports probes, and
    // NO_ACTION otherwise.
    return if (ProbeLookup.hasProbes(tokenResponse)) {
      ProbeStatus.PROBES_PRESENT
    } else {
      ProbeStatus.NO_ACTION
    }
  }

  fun getToken(): String = SecurePrefs.getSessionToken()

  fun getUsername(): String? = SecurePrefs.getUserName()

  fun setPassword(value: String) {
    // Only the value is passed here. SecurePrefs.storeString decides where it is stored.
    SecurePrefs.storeString(value)
  }

  companion object
}
