package com.pelvinex.android.vdca.app.keys2

import com.pelvinex.android.vdca.app.identity.DeviceIdentity

/** A registered device with its encoded key pair, as kept by the identity store. */
data class CryptoRequest(
    val identity: DeviceIdentity,
    val base64EncodedPublicKey: String,
    val base64EncodedPrivateKey: String
)
