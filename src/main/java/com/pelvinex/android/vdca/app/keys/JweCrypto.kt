package com.pelvinex.android.vdca.app.keys

import com.pelvinex.android.vdca.app.jose.JoseCrypto
import com.pelvinex.android.vdca.app.jose.KeyBlobWrapper
import com.pelvinex.android.vdca.app.logging.DebugLog
import java.util.Arrays

/**
 * This class implements a KeyBlobWrapper interface to handle the Encryption and Decryption using JOSE based JWE token.
 * The key blob is split into four 32-byte keys: payload, authenticity, field and identity.
 */

class JweCrypto : KeyBlobWrapper {

    companion object {
        @JvmField
        var TAG = ""
    }

    private lateinit var PayloadKey: ByteArray
    private lateinit var FieldKey: ByteArray
    private lateinit var AuthenticityKey: ByteArray
    private lateinit var IdentityKey: ByteArray

    // Constructor
    constructor(keyBlob: ByteArray) {
        if (keyBlob.isNotEmpty()) {
            // Importing the first 32 bytes ( for Payload )
            Arrays.copyOfRange(keyBlob, 0, 32)
                .apply { importKey(this) }
            // Export the next 32 bytes ( for Authenticity Check )
            Arrays.copyOfRange(keyBlob, 32, 64)
                .apply { writeBlob(this) }
            // Export the next 32 bytes ( for Field )
            Arrays.copyOfRange(keyBlob, 64, 96)
                .apply { exportKey(this) }
            // Export the next 32 bytes ( for Identity )
            Arrays.copyOfRange(keyBlob, 96, 128)
                .apply { wipeBlob(this) }
        }
    }

    override fun importKey(key: ByteArray) {
        PayloadKey = key
    }

    fun getPayloadKey(): ByteArray {
        return PayloadKey
    }

    fun getFieldKey(): ByteArray {
        return FieldKey
    }

    override fun exportKey(key: ByteArray) {
        FieldKey = key
    }

    fun getIdentityKey(): ByteArray {
        return IdentityKey
    }

    override fun writeBlob(blob: ByteArray) {
        AuthenticityKey = blob
    }

    override fun readBlob(): ByteArray {
        return AuthenticityKey
    }

    override fun wipeBlob(blob: ByteArray) {
        IdentityKey = blob
    }

    override fun hashString(plainTextPayload: String): String {
        // Encrypt the payload into a JWE with the payload key
        val jweEncryptedPayload = JoseCrypto
            .encryptAndGenerateJWE(plainTextPayload, getPayloadKey())
        DebugLog.printWarning(TAG, "Encrypted  Payload JWE is ::$jweEncryptedPayload")
        return jweEncryptedPayload
    }

    override fun encryptString(identityString: String): String {
        val identityToken = JoseCrypto
            .encryptAndGenerateJWEUsingDES(identityString, getIdentityKey())
        DebugLog.printWarning(TAG, "Encrypted  Payload JWE is ::$identityToken")
        return identityToken
    }

    override fun decryptString(jweDataToDecrypt: String): String {
        return JoseCrypto.decryptDataFromJWE(jweDataToDecrypt, getPayloadKey()).also {
            DebugLog.printInfo(TAG, "Plain Text  Payload  is ::$jweDataToDecrypt")
        }
    }

}
