package com.pelvinex.android.vdca.app.credentials

import com.pelvinex.android.vdca.app.session2.AppContainer
import com.pelvinex.android.vdca.app.session2.UserSession

/** The signed-in user's stored OAuth tokens. */
class CredentialStore private constructor() {

    private fun session(): UserSession = AppContainer.getInstance().getSession()

    /** The token a logout revokes: the refresh token, else the access token. */
    fun storedToken(): String? = session().getRefreshToken() ?: session().getAccessToken()

    /** Drops [token] from the session so it can no longer be used. */
    suspend fun revokeToken(token: String) {
        val session = session()
        if (token == session.getRefreshToken()) {
            session.setRefreshToken(null)
        }
        if (token == session.getAccessToken()) {
            session.setAccessTokenValue(null)
        }
    }

    fun clear() {
        val session = session()
        session.setAccessTokenValue(null)
        session.setRefreshToken(null)
    }

    companion object {
        private val store = CredentialStore()

        @JvmStatic
        fun getStore(): CredentialStore = store
    }
}
