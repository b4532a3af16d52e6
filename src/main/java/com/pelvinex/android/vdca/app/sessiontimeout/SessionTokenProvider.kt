package com.pelvinex.android.vdca.app.sessiontimeout

import com.pelvinex.android.vdca.app.signin.LegacySignIn

/**
 * Holds the token of the signed-in session for the timeout monitor; [refresh] first takes the token the
 * launch's device sign-in stored, and later renews it through the legacy device sign-in request and takes
 * the token it stores; with no session yet there is nothing to renew.
 */
class SessionTokenProvider private constructor(
    private val loginClient: LegacySignIn,
    private val sessionToken: () -> String?
) {

    @Volatile
    var token: String? = null
        private set

    suspend fun refresh() {
        if (sessionToken().isNullOrEmpty()) {
            token = null
            return
        }
        if (token != null) loginClient.signIn()
        val current = sessionToken()
        check(!current.isNullOrEmpty())
        token = current
    }

    fun clear() {
        token = null
    }

    companion object {
        @JvmStatic
        fun create(
            loginClient: LegacySignIn,
            sessionToken: () -> String?
        ): SessionTokenProvider = SessionTokenProvider(loginClient, sessionToken)
    }
}
