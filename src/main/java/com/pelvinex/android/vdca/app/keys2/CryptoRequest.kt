package com.pelvinex.android.vdca.app.keys2

import com.pelvinex.android.vdca.app.identity.DeviceIdentity
import com.pelvinex.android.vdca.app.identity.SessionInfo

/**
 * A registered device with its encoded key pair, as kept by the identity store. As the store's identity, the user id and
 * token are the public and private key, the slots TokenSync writes and DmsDeviceInfo reads back.
 */
data class CryptoRequest(
    val identity: DeviceIdentity,
    val base64EncodedPublicKey: String,
    val base64EncodedPrivateKey: String
) : SessionInfo {
    override fun getSession(): DeviceIdentity = identity
    override fun getUserId(): String = base64EncodedPublicKey
    override fun getToken(): String = base64EncodedPrivateKey
}
