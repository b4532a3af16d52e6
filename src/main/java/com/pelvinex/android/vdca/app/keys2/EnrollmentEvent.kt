package com.pelvinex.android.vdca.app.keys2

import com.pelvinex.android.vdca.app.crypto2.Token
import com.pelvinex.android.vdca.app.crypto3.SignedRequestHelper.SignedRequestBuilder
import com.pelvinex.android.vdca.app.jose2.JoseCrypto

/** Session keys and token of an enrolled device; signs requests and encrypts payloads with them. */
class EnrollmentEvent(
    val sessionKey: MacTag,
    val deviceIdentifier: String,
    val deviceKeyIdentifier: String,
    private var currentToken: Token?
) : SettingsStore {

    override fun register(builder: SignedRequestBuilder) {
        builder.withDeviceSubjectId(deviceIdentifier)
            .withAppInstanceId(deviceIdentifier)
            .withAuthenticityKey(sessionKey.textKey)
    }

    override fun setCallback(callback: Token?) {
        currentToken = callback
    }

    override fun getCallback(): Token? = currentToken

    override fun getKey(name: String): String = JoseCrypto.encryptJwe(name, sessionKey.macKey)

    override fun getSecret(name: String): String = JoseCrypto.decryptJwe(name, sessionKey.macKey)

    override fun getToken(name: String): String = JoseCrypto.encryptJwe(name, sessionKey.cvn)
}
