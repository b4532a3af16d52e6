/*
 * Response with mutable encrypted payload and prefix; toString prints both under
 * EncryptedPayloadResponse.
 */
package com.pelvinex.android.vdca.app.payload4

data class EncryptedPayloadResponse2(
    var encPayLoad: String,
    @JvmField var prefix: String
) {
    override fun toString(): String {
        return "EncryptedPayloadResponse(encPayLoad=$encPayLoad, prefix=$prefix)"
    }
}
