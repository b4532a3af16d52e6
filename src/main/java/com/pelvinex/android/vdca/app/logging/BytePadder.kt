/*
 * Left-pads a byte array to a target length with a fill byte; for example, [1, 2] padded to 4 with
 * 0 gives [0, 0, 1, 2].
 */
package com.pelvinex.android.vdca.app.logging

object BytePadder {
    fun padLeft(
        original: ByteArray,
        desiredSize: Int,
        paddingByte: Byte,
    ): ByteArray {
        // Arrays already at or over the target length are returned as the same instance, neither
        // copied nor truncated.
        if (desiredSize <= original.size) return original

        val paddingSize = desiredSize - original.size
        val result = ByteArray(desiredSize)
        for (i in 0 until paddingSize) {
            result[i] = paddingByte
        }
        for (i in original.indices) {
            result[paddingSize + i] = original[i]
        }
        return result
    }
}
