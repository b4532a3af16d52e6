package com.pelvinex.android.vdca.app.keys2

import java.security.KeyPair

/** Supplies key pairs for cryptographic operations. */
interface KeyPairSource {
    /** Get the current key pair. */
    val keyPair: KeyPair?

    /** Load the key pair. */
    fun loadKeyPair(): KeyPair?

    companion object
}
