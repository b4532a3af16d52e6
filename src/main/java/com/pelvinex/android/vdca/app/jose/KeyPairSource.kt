/*
 * Declares two ways to obtain a KeyPair: generating a new one or loading an existing one.
 */
package com.pelvinex.android.vdca.app.jose

import android.view.View
import java.security.KeyPair

interface KeyPairSource
{
    companion object {
        init {
            View.resolveSize(0, 0)
            View.resolveSize(0, 0)
        }
    }

    fun generateKeyPair(): KeyPair

    fun loadKeyPair(): KeyPair
}
