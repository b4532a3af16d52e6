package com.pelvinex.android.vdca.app.payment2

import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry
import com.pelvinex.android.vdca.app.keys3.refreshDefault

/**
 * The scheduled session refresh: refreshes the current account session with the token the crypto
 * client of the environment holds. Does nothing while no session has been acquired.
 */
internal class ReflectiveDecoder : Transmitter {
    override suspend fun transmit() {
        val store = SessionManager.getStore() ?: return
        store.refreshDefault(CryptoClientRegistry.getClient(SessionHolder.repository.cryptoClientId).getToken())
    }
}
