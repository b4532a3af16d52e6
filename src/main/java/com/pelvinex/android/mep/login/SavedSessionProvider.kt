package com.pelvinex.android.mep.login

import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.auth.CryptoProvider
import com.pelvinex.android.vdca.app.session.SessionStore

/**
 * Implementation for [SessionStore] over the login screen's stores: the session token the
 * [CryptoProvider] holds and the [Credentials] saved for the user.
 */
class SavedSessionProvider(
    private val tokens: CryptoProvider,
    private val credentials: Credentials,
) : SessionStore {

    override fun currentToken(): String? = tokens.sessionToken.ifEmpty { null }

    override fun savedCredentials(): Credentials? = credentials.takeIf { it.getUsername() != null }
}
