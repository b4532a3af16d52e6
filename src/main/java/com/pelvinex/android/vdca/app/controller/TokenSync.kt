/*
 * Copies the current identity's device identifier, device key identifier, user id and token into
 * SecurePrefs. It then builds a JweCrypto from the registered client's four store keys and
 * installs it as CryptoRegistry.provider. The preference writes run before getClient, so they
 * remain even if the key setup fails.
 */
package com.pelvinex.android.vdca.app.controller

import com.pelvinex.android.vdca.app.keys.JweCrypto
import com.pelvinex.android.vdca.app.jose.CryptoRegistry
import com.pelvinex.android.vdca.app.session2.SecurePrefs
import com.pelvinex.android.vdca.app.identity.IdentityStore
import com.pelvinex.android.vdca.app.crypto2.CryptoClientRegistry

@Suppress("NestedLambdaShadowedImplicitParameter")
object TokenSync : () -> Unit {
    override operator fun invoke() {

        syncTokens()
    }

    fun syncTokens() {
        val identity = IdentityStore.getIdentity()
        SecurePrefs.setStringOption(identity.session.deviceIdentifier)
        SecurePrefs.setStringSetting(identity.session.deviceKeyIdentifier)
        SecurePrefs.setStringLabel(identity.userId)
        SecurePrefs.setStringName(identity.token)
        val client = CryptoClientRegistry.getClient()
        JweCrypto(ByteArray(0)).apply {
            // client.store is asserted non-null at each use, so a client without a store throws
            // NullPointerException here.
            importKey(client.store!!.payloadConfidentialityKey)
            exportKey(client.store!!.fieldConfidentialityKey)
            writeBlob(client.store!!.authenticityKey)
            wipeBlob(client.store!!.identityConfidentialityKey)
            // The provider is replaced only after all four key calls succeed; if any throws, the
            // previous provider stays in place.
            CryptoRegistry.provider = this
        }
    }
}
