/*
 * Joins byte arrays into one buffer, writing each array's size as a big-endian int into a
 * lengthBytes-wide slot just before that array.
 */
package com.pelvinex.android.vdca.app.jose

import java.nio.Buffer
import java.nio.ByteBuffer

class LengthPrefixedBuffer(lengthBytes: Int, vararg inputs: ByteArray) {

    private val buffer: ByteBuffer

    init {
        var length = 0
        inputs.forEach { input -> length += (lengthBytes + input.size) }

        val lengthBuffer = ByteBuffer.allocate(lengthBytes)
        val result = ByteBuffer.allocate(length)

        inputs.forEach { bytes ->
            (lengthBuffer as Buffer).clear()
            // putInt always writes four bytes, so lengthBytes must be at least 4. With 4 and
            // inputs of sizes 2 and 3, the total is 4+2+4+3 = 13.
            lengthBuffer.putInt(0, bytes.size)
            result.put(lengthBuffer)
            result.put(bytes)
        }

        buffer = result
    }

    fun toByteArray(): ByteArray {
        return buffer.array()
    }
}
