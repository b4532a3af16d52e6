/*
 * Holds the nonce string that Gson fills from the "nonce" key. It stays null until the response is
 * deserialized, and equality and hashing rest on that one field.
 */
package com.pelvinex.android.vdca.app.attestation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetNonceResponse : Serializable {

    @SerializedName("nonce")
    private var nonce: String? = null

    fun getNonce(): String? {
        return nonce
    }

    override fun toString(): String {
        return "GetNonceResponse(nonce=$nonce)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetNonceResponse

        if (nonce != other.nonce) return false

        return true
    }

    override fun hashCode(): Int {
        // On a null nonce this resolves to Kotlin's nullable hashCode extension, which returns 0
        // instead of throwing.
        return nonce.hashCode()
    }
}
