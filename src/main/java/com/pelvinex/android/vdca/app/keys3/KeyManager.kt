/*
 * Builds PaymentGateway clients keyed by the configuration's cryptoClientId, and wraps them with
 * an EventSink into AccountService sessions. createSession goes through createClient, so sessions
 * for the same client id share one cached gateway for the life of the object.
 */
package com.pelvinex.android.vdca.app.keys3

import com.pelvinex.android.vdca.app.auth2.KeyLoader
import com.pelvinex.android.vdca.app.auth2.KeyRotator
import com.pelvinex.android.vdca.app.auth2.TokenService
import com.pelvinex.android.vdca.app.callback.EnvironmentConfiguration
import com.pelvinex.android.vdca.app.crypto4.DeviceRegistrar
import com.pelvinex.android.vdca.app.crypto4.DeviceRegistration
import com.pelvinex.android.vdca.app.crypto4.RequestController
import com.pelvinex.android.vdca.app.keys2.EnrollmentEvent
import com.pelvinex.android.vdca.app.identity.SessionInfo
import com.pelvinex.android.vdca.app.logging3.HttpConfiguration

/**
 * Delegates to one cache created with the object, so every caller shares the same map.
 */
object KeyManager : MemoCache<String, PaymentGateway> by createCache() {

    data class CustomKeyManager(
        val customDeviceIdentifierClient: SessionInfo? = null,
        val customSessionKeyManager: EnrollmentEvent? = null
    )

    fun createClient(
        callback: EnvironmentConfiguration,
        http: HttpConfiguration
    ): PaymentGateway {
        /**
         * Only the first call for a given cryptoClientId builds a DeviceRegistrar; later calls
         * return that instance even when http differs.
         */
        return compute(callback.cryptoClientId) {
            DeviceRegistrar(
                callback,
                DeviceRegistration(callback),
                KeyLoader(callback, http),
                TokenService(callback, http),
                KeyRotator(callback, http),
                defaultConfig()
            )
        }
    }

    fun createSession(
        callback: EnvironmentConfiguration,
        http: HttpConfiguration,
        sink: EventSink
    ): AccountService {
        return RequestController(createClient(callback, http), sink)
    }

    /**
     * Returns null, so DeviceRegistrar receives no custom key manager.
     */
    fun defaultConfig(): CustomKeyManager? {
        return null
    }
}
