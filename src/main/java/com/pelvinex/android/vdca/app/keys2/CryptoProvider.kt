package com.pelvinex.android.vdca.app.keys2

import com.pelvinex.android.vdca.app.crypto3.DmsAuthData
import com.pelvinex.android.vdca.app.keys2.CryptoException2 as CryptoException
import java.security.KeyPair
import java.security.PrivateKey
import java.security.PublicKey

/** Crypto operations for key pairs, signing, decryption, key agreement and verification. */
interface CryptoProvider : KeyPairSource {
    /** Create a key pair from the given bytes. */
    @Throws(CryptoException::class)
    fun deriveKeyPair(seed: ByteArray, salt: ByteArray): KeyPair

    /** Sign a payload and return the signature. */
    @Throws(CryptoException::class)
    fun sign(keyPair: KeyPair, alias: String, payload: String): String

    /** Decrypt data for the given alias. */
    @Throws(CryptoException::class)
    fun decrypt(data: ByteArray, alias: String): MacTag

    /** Compute a shared secret between two keys. */
    @Throws(CryptoException::class)
    fun agreeSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray

    /** Verify a signature against the given auth data. */
    @Throws(CryptoException::class)
    fun verify(dms: DmsAuthData, alias: String, signature: ByteArray, keyPair: KeyPair): Boolean

    companion object {
        /** Shared provider instance. */
        val provider: CryptoProvider = KeyManager()
    }
}
