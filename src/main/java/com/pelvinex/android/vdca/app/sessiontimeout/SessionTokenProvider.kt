package com.pelvinex.android.vdca.app.sessiontimeout

import com.pelvinex.android.vdca.app.signin.LegacySignIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the token of the signed-in session for the timeout monitor; [refresh] first takes the token the
 * launch's device sign-in stored, and later renews a signed-in user's tokens through [renewUserToken] (the
 * user refresh request), else the device's through the legacy device sign-in request, and takes the token
 * stored; with no session yet there is nothing to renew.
 */
class SessionTokenProvider private constructor(
    private val loginClient: LegacySignIn,
    private val sessionToken: () -> String?,
    private val renewUserToken: () -> Boolean
) {

    @Volatile
    var token: String? = null
        private set

    suspend fun refresh() {
        if (sessionToken().isNullOrEmpty()) {
            token = null
            return
        }
        if (token != null && !withContext(Dispatchers.IO) { renewUserToken() }) loginClient.signIn()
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
            sessionToken: () -> String?,
            renewUserToken: () -> Boolean
        ): SessionTokenProvider = SessionTokenProvider(loginClient, sessionToken, renewUserToken)
    }
}
