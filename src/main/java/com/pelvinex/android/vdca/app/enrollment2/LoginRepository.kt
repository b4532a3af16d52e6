/*
 * Contract for signing in from a credential string and clearing the session.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest

interface LoginRepository {

    suspend fun clearSession()

    suspend fun signIn(credentials: String): AuthRequest
}
