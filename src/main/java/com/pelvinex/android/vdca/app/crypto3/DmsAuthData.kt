/*
 * Holds three optional strings that Gson maps from the JSON keys nonce, server_nonce and mac_tag,
 * exposes them through read-only getters, and defines value equality over all three.
 */
package com.pelvinex.android.vdca.app.crypto3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DmsAuthData : Serializable {

    /**
     * Nothing in the class assigns these fields after construction: they start as null and are
     * filled by Gson through the SerializedName keys.
     */
    @SerializedName("nonce")
    private var nonce: String? = null

    @SerializedName("server_nonce")
    private var serverNonce: String? = null

    @SerializedName("mac_tag")
    private var macTag: String? = null

    fun getNonce(): String? = nonce

    fun getServerNonce(): String? = serverNonce

    fun getMacTag(): String? = macTag

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DmsAuthData) return false

        if (nonce != other.nonce) return false
        if (serverNonce != other.serverNonce) return false
        if (macTag != other.macTag) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so two instances whose fields are all null hash alike and
        // also compare equal.
        var result = (nonce?.hashCode() ?: 0)
        result = 31 * result + (serverNonce?.hashCode() ?: 0)
        result = 31 * result + (macTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DmsAuthData(nonce=$nonce, serverNonce=$serverNonce, macTag=$macTag)"
    }
}
