/*
 * Holds one global PayloadCipher. Call initialize before reading provider, or lateinit access
 * throws.
 */
package com.pelvinex.android.vdca.app.jose

import com.pelvinex.android.vdca.app.keys.JweCrypto

object CryptoRegistry {

    @JvmStatic
    lateinit var provider: PayloadCipher

    @JvmStatic
    fun initialize(publicKey: ByteArray)
    {
        provider = JweCrypto(publicKey)
    }


}
