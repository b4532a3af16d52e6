/*
 * Exposes a public key, a server profile, session and account values and PIN settings, plus wrap
 * and encrypt, which turn bytes into strings.
 */
package com.pelvinex.android.vdca.app.auth

import com.pelvinex.loginUi.ServerConfig

interface CryptoProvider {
    val publicKey: ByteArray
    val profile: ServerConfig
    val sessionToken: String
    val accountId: String
    fun wrap(keyId: String, content: ByteArray): String
    fun encrypt(data: ByteArray): String

    val pin: String
    /**
     * Nullable, so callers must handle a missing count.
     */
    val retryCount: Int?
    val isBiometricEnabled: Boolean
}
