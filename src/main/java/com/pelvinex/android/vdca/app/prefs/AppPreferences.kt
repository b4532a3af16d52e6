package com.pelvinex.android.vdca.app.prefs

import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.UserSession

/**
 * Preferences of the signed-in user, kept in the app's session.
 */
object AppPreferences {

    /** The session of the signed-in user. */
    @JvmStatic
    fun getCurrentSession(): UserSession = AppContainer.getInstance().getSession()

    /** Turns biometric sign-in on or off for [session]. */
    @JvmStatic
    fun setEnabled(session: UserSession, enabled: Boolean) {
        session.setBiometricsEnabled(enabled)
    }

    /** Whether [userId] is the user remembered on this device from an earlier sign-in. */
    @JvmStatic
    fun isKnownUser(userId: String?): Boolean =
        !userId.isNullOrEmpty() && userId == getCurrentSession().getUserGuid()

    /** Whether payments are blocked because the session is locked. */
    @JvmStatic
    fun isPaymentsBlocked(): Boolean = getCurrentSession().isLocked()
}
