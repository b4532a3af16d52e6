package com.pelvinex.android.vdca.app.unloadfunds

import com.pelvinex.android.vdca.app.address.AuthService
import kotlinx.coroutines.CoroutineScope

/**
 * Worker que encapsula la llamada suspendida con tres cadenas.
 */
class LoginWorker(private val email: String, private val password: String, private val token: String) {

    /**
     * Ejecuta la llamada suspendida. El CoroutineScope recibido no se usa en el cuerpo.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        AuthService.login(email, password, token)
    }
}
