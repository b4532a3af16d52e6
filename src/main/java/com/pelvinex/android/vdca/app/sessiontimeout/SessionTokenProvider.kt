package com.pelvinex.android.vdca.app.sessiontimeout

/**
 * Holds the token of the signed-in session for the timeout monitor; [refresh] takes it again from
 * the session and fails when the session has no token, url, client id or device id.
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

    fun refresh() {
        checkNotNull(loginClient)
        check(!sessionUrl().isNullOrEmpty())
        check(!clientId().isNullOrEmpty())
        check(!deviceId().isNullOrEmpty())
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
