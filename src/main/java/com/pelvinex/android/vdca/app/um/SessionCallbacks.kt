/*
 * Defines a suspendable refresh contract and a factory that builds it as a SessionRefresher from
 * provider lambdas, a payment gateway and a completion callback.
 */
package com.pelvinex.android.vdca.app.um

import com.pelvinex.android.vdca.app.crypto3.DmsDeviceInfo
import com.pelvinex.android.vdca.app.keys3.PaymentGateway

interface SessionCallbacks {
    suspend fun refresh(forceReset: Boolean = false)

    companion object SessionCallbacksFactory {
        fun createCallbacks(
            sdkProvider: () -> String,
            deviceProvider: () -> DmsDeviceInfo?,
            gateway: PaymentGateway,
            userIdProvider: () -> String?,
            onExpired: () -> Unit,
        ): SessionCallbacks {
            // Arguments are renamed on the way in: sdkProvider becomes tokenProvider,
            // deviceProvider sessionProvider, gateway repository, userIdProvider deviceIdProvider,
            // and onExpired onComplete.
            return SessionRefresher(
                tokenProvider = sdkProvider,
                sessionProvider = deviceProvider,
                repository = gateway,
                deviceIdProvider = userIdProvider,
                onComplete = onExpired
            )
        }
    }
}
