package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest

/**
 * The returned AuthRequest names the next step, not just success or failure.
 */
interface LoginAuthenticator {
    /**
     * Performs sign-in from the provided credentials.
     */
    suspend fun authenticate(credentials: LoginCredentials): AuthRequest
}
