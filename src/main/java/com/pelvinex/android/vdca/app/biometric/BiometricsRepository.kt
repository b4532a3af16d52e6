package com.pelvinex.android.vdca.app.biometric

import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.AppContainer
import javax.inject.Inject

/**
 * Biometric sign-in state of the current session.
 */
open class BiometricsRepository @Inject constructor(
    private val userSessionManager: UserSessionManager
) {

    var lastConfirmedAt: Long = 0L
        private set

    private var sessionActive = false

    fun confirmTouch() {
        lastConfirmedAt = System.currentTimeMillis()
    }

    fun setSessionActive(active: Boolean) {
        sessionActive = active
        userSessionManager.setSessionActive(active)
    }

    fun isSessionActive(): Boolean = sessionActive

    fun isLoggedIn(): Boolean = userSessionManager.isLoggedIn()

    fun hasValidSession(): Boolean = userSessionManager.hasActiveSession()

    fun canAutoLogin(): Boolean =
        AppContainer.getInstance().getSession().isAutoLogin() && userSessionManager.canUseBiometrics()
}
