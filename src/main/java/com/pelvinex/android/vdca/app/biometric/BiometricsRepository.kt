package com.pelvinex.android.vdca.app.biometric

import com.pelvinex.android.vdca.app.enrollment.EnrollmentStatus
import com.pelvinex.android.vdca.app.enrollment3.EnrollmentState
import com.pelvinex.android.vdca.app.enrollment3.ViewStateController
import com.pelvinex.android.vdca.app.session.UserSessionManager
import com.pelvinex.android.vdca.app.session2.AppContainer
import javax.inject.Inject

/**
 * Biometric sign-in state of the current session.
 */
open class BiometricsRepository @Inject constructor(
    private val userSessionManager: UserSessionManager
) : ViewStateController {

    var lastConfirmedAt: Long = 0L
        private set

    private var sessionActive = false

    private var loading = false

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

    /** Ready to enroll while the session waits for its sign-in step (set by [setSessionActive] or [refresh]). */
    fun getStatus(): EnrollmentStatus =
        if (sessionActive) EnrollmentStatus.READY_TO_ENROLL else EnrollmentStatus.NOT_READY

    /** Whether the user's account offers ATM/location services. */
    fun hasLocatorServices(): Boolean = userSessionManager.getUserDetails().hasLocatorServices()

    /** Reloads the sign-in state from the session. */
    suspend fun load() {
        refresh()
    }

    /** The sign-in dialog is not needed while the session is still valid. */
    fun shouldSkipLogin(): Boolean = hasValidSession()

    override fun getViewState(): EnrollmentState =
        if (userSessionManager.canUseBiometrics()) EnrollmentState.ENROLLED else EnrollmentState.NOT_ENROLLED

    override fun isLoading(): Boolean = loading

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun reset() {
        lastConfirmedAt = 0L
        sessionActive = false
    }

    override fun refresh() {
        sessionActive = userSessionManager.isSessionActive()
    }
}
