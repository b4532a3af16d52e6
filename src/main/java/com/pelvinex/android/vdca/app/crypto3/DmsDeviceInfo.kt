/*
 * Immutable holder for a device identifier, a key identifier and a Base64-encoded public and
 * private key pair, with value equality over all four strings and a toString that prints the
 * private key as asterisks.
 */
package com.pelvinex.android.vdca.app.crypto3

import java.io.Serializable

class DmsDeviceInfo(
    private val deviceId: String,
    private val deviceKeyId: String,
    private val base64EncodedPublicKey: String,
    private val base64EncodedPrivateKey: String
) : Serializable {

    fun getDeviceId(): String = deviceId

    fun getDeviceKeyId(): String = deviceKeyId

    fun getBase64EncodedPublicKey(): String = base64EncodedPublicKey

    fun getBase64EncodedPrivateKey(): String = base64EncodedPrivateKey

    /**
     * The private key takes part in the comparison, so two records with the same identifiers but
     * different keys are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DmsDeviceInfo) return false

        if (deviceId != other.deviceId) return false
        if (deviceKeyId != other.deviceKeyId) return false
        if (base64EncodedPublicKey != other.base64EncodedPublicKey) return false
        if (base64EncodedPrivateKey != other.base64EncodedPrivateKey) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, keeping equal records in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + deviceKeyId.hashCode()
        result = 31 * result + base64EncodedPublicKey.hashCode()
        result = 31 * result + base64EncodedPrivateKey.hashCode()
        return result
    }

    override fun toString(): String {
        // The private key is masked here, so logging the object never prints its value.
        return "DmsDeviceInfo(deviceId=$deviceId, deviceKeyId=$deviceKeyId, base64EncodedPublicKey=$base64EncodedPublicKey, base64EncodedPrivateKey=****)"
    }
}
