package com.pelvinex.android.vdca.app.sessiontimeout

import com.pelvinex.android.vdca.app.signin.LegacySignIn

/**
 * Holds the token of the signed-in session for the timeout monitor; [refresh] renews it through the
 * legacy device sign-in request and takes the token it stores; with no session yet there is nothing to renew.
 */
class SessionTokenProvider private constructor(
    private val sessionUrl: () -> String?,
    private val clientId: () -> String?,
    private val loginClient: Any?,
    private val sessionToken: () -> String?,
    private val deviceId: () -> String?
) {

    @Volatile
    var token: String? = null
        private set

    suspend fun refresh() {
        if (sessionToken().isNullOrEmpty()) {
            token = null
            return
        }
        checkNotNull(loginClient)
        (loginClient as LegacySignIn).signIn()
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
            sessionUrl: () -> String?,
            clientId: () -> String?,
            loginClient: Any?,
            sessionToken: () -> String?,
            deviceId: () -> String?
        ): SessionTokenProvider = SessionTokenProvider(sessionUrl, clientId, loginClient, sessionToken, deviceId)
    }
}
