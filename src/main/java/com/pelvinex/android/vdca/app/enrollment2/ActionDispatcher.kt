package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth.Credentials
import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.CardStore
import com.pelvinex.android.vdca.app.login2.LoginPasswordRequest

/**
 * Sends each kind of sign-in input to the matching query of the [CardStore] and returns the
 * request the gateway answers with.
 */
class ActionDispatcher(
    private val store: CardStore,
    private val credentials: Credentials,
) : LoginAuthenticator {

    override suspend fun authenticate(credentials: LoginCredentials): AuthRequest =
        when (credentials) {
            is LoginCredentials.Password ->
                store.loadCardForSession(LoginPasswordRequest(credentials.username, credentials.password))
            is LoginCredentials.AuthCode -> store.findCardByAlias(credentials.authCode)
            is LoginCredentials.SimAuthCode -> store.findCardByAlias(credentials.code)
            // No input: sign in with the stored user's token (the biometric sign-in), or, with
            // no token stored, ask the gateway without credentials for its next request.
            LoginCredentials.Empty -> {
                val token = this.credentials.getToken()
                if (token != null) {
                    store.updateCardAlias(this.credentials.getUsername() ?: "", token)
                } else {
                    store.loadAllCards()
                }
            }
        }
}
