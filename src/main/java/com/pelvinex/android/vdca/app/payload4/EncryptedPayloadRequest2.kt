/*
 * Request with only an encrypted nonce; toString prints the unsuffixed class name.
 */
package com.pelvinex.android.vdca.app.payload4

data class EncryptedPayloadRequest2(
    @JvmField val encNonce: String
) {
    override fun toString(): String {
        return "EncryptedPayloadRequest(encNonce=$encNonce)"
    }
}
