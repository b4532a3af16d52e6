package com.pelvinex.android.vdca.app.crypto6

import android.util.Base64

/**
 * Base64 with android.util.Base64 flags (e.g. 11 = URL_SAFE | NO_WRAP | NO_PADDING).
 */
object ByteCodec {
    @JvmStatic
    fun encode(input: ByteArray, flags: Int): String = Base64.encodeToString(input, flags)

    @JvmStatic
    fun encodeToString(input: ByteArray, flags: Int): String = Base64.encodeToString(input, flags)

    @JvmStatic
    fun decode(input: String?, flags: Int): ByteArray = Base64.decode(input, flags)

    @JvmStatic
    fun decode(input: ByteArray, flags: Int): ByteArray = Base64.decode(input, flags)

    @JvmStatic
    fun expand(input: String?, flags: Int): ByteArray = Base64.decode(input, flags)
}
