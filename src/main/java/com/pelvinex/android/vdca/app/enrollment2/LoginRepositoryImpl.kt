/*
 * Backs LoginRepository with a CardStore: signIn returns the result of loadCardById for the
 * credential string, and clearSession calls syncStore.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.login2.AuthRequest
import com.pelvinex.android.vdca.app.login2.CardStore

class LoginRepositoryImpl(
    private val service: CardStore,
) : LoginRepository {
    override suspend fun signIn(credentials: String): AuthRequest = service.loadCardById(credentials)

    override suspend fun clearSession() {
        service.syncStore()
    }
}
