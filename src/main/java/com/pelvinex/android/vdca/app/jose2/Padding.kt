/*
 * Left-pads a byte array to a target length with a fill byte.
 */
package com.pelvinex.android.vdca.app.jose2

object Padding {
    /**
     * An input that is already long enough is returned as the same instance, not truncated. For
     * example, [1,2] with length 4 and pad 0 gives [0,0,1,2].
     */
    fun padLeft(bytes: ByteArray, length: Int, pad: Byte): ByteArray {
        if (length <= bytes.size) {
            return bytes
        }
        val n = length - bytes.size
        val padded = ByteArray(length)
        for (i in 0 until n) {
            padded[i] = pad
        }
        for (i in bytes.indices) {
            padded[n + i] = bytes[i]
        }
        return padded
    }
}
