/*
 * Serves the crypto provider's public key as its bytes, reading the property again on each call.
 */
package com.pelvinex.android.vdca.app.enrollment2

import com.pelvinex.android.vdca.app.auth.CryptoProvider

internal class ByteSourceImpl(private val source : CryptoProvider) : ByteSource{
    override fun readBytes(): kotlin.ByteArray {
        return source.publicKey
    }
}
