/*
 * Wraps the encoded user data with the given public key through the crypto provider and returns a
 * JavaScript snippet that dispatches the wrapped value as a browser event.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth.CryptoProvider

/**
 * Implementation of [TokenExchange] that builds a JavaScript event script.
 */
internal class AdEventScriptBuilder(private val source:CryptoProvider): TokenExchange {

    override suspend fun transmit(publicKey: String, accountId: String, userDataEncoded: ByteArray): String {
        val userData = source.wrap(publicKey, userDataEncoded)
        return "window.dispatchEvent(new CustomEvent('vdca_aa', { detail: '$userData' }))"
    }
}
