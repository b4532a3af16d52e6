/*
 * Bundles an integrity token with its nonce and package name under fixed Gson keys. All three
 * fields are private, so other code sees them only through toString or the serialized form, while
 * equality compares every field.
 */
package com.pelvinex.android.vdca.app.attestation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VerifyTokenRequest(
    @SerializedName("token") private val token: String,
    @SerializedName("nonce") private val nonce: String,
    @SerializedName("packageName") private val packageName: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VerifyTokenRequest

        if (token != other.token) return false
        if (nonce != other.nonce) return false
        if (packageName != other.packageName) return false

        return true
    }

    /**
     * Combines token, nonce and package name in the order equals checks them, so equal requests
     * always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + nonce.hashCode()
        result = 31 * result + packageName.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerifyTokenRequest(token=$token, nonce=$nonce, packageName=$packageName)"
    }
}
