/*
 * Carries the app id, package name and device id of a nonce request under fixed Gson keys. Two
 * requests with the same three strings are equal and hash alike.
 */
package com.pelvinex.android.vdca.app.attestation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetNonceRequest(
    @SerializedName("appId") private val appId: String,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("deviceId") private val deviceId: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GetNonceRequest

        if (appId != other.appId) return false
        if (packageName != other.packageName) return false
        if (deviceId != other.deviceId) return false

        return true
    }

    /**
     * Folds the same three fields that equals compares, in the same order, using the usual 31
     * multiplier.
     */
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + deviceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetNonceRequest(appId=$appId, packageName=$packageName, deviceId=$deviceId)"
    }
}
