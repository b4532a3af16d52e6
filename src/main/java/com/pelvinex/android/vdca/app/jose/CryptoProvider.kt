/*
 * Declares the key, signing, verification, secret-derivation, encryption and wrapping operations,
 * each marked as throwing CryptoException. The companion exposes one shared implementation, so
 * callers reach it through CryptoProvider.get() rather than constructing one.
 */
package com.pelvinex.android.vdca.app.jose

import com.pelvinex.android.common.rest.model.common.AuthData
import com.pelvinex.android.vdca.app.keys.EcdhKeyManager
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

interface CryptoProvider
{
    companion object {
        /**
         * Built once when the companion is first loaded, so every get() call returns this same
         * EcdhKeyManager.
         */
        private val instance: CryptoProvider = EcdhKeyManager()

        fun get(): CryptoProvider {
            return instance
        }
    }

    @Throws(CryptoException::class)
    fun sign(keyPair: KeyPair, header: String, payload: String): String

    @Throws(CryptoException::class)
    fun verify(authData: AuthData, signature: String, data: ByteArray, keyPair: KeyPair): Boolean

    @Throws(CryptoException::class)
    fun toKeyPair(pinId: ByteArray, publicKey: ByteArray): KeyPair

    @Throws(CryptoException::class)
    fun deriveSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray

    @Throws(CryptoException::class)
    fun encrypt(data: ByteArray): ByteArray

    @Throws(CryptoException::class)
    fun wrap(secret: ByteArray, contentEncryptionKey: String): ByteArray

    @Throws(CryptoException::class)
    fun isValid(publicKey: String): Boolean
}
