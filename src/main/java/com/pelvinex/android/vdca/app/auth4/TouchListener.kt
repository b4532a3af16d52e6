package com.pelvinex.android.vdca.app.auth4

/** Receives the steps of an [AuthService] sign-in; every callback is optional. */
interface TouchListener {

    fun onFlingStart(authService: AuthService) {}

    fun onShowPress(authService: AuthService) {}

    fun onTapUp(authService: AuthService) {}

    fun onRegistrationRequired(state: AuthService) {}

    fun onFinished(state: AuthService) {}

    fun onContactsLoaded(state: AuthService) {}

    fun onMessage(state: AuthService, message: String) {}

    fun onStatusChanged(state: AuthService) {}

    fun onAuthenticationFailed(state: AuthService, error: LinkTarget?) {}

    fun onRedirect(state: AuthService) {}

    fun onRegistrationFailed(state: AuthService, error: LinkTarget?) {}

    fun onVerificationFailed(state: AuthService, error: LinkTarget?) {}

    fun onLoggedOut(state: AuthService) {}

    fun onConfirmationFailed(state: AuthService, error: LinkTarget?) {}
}
