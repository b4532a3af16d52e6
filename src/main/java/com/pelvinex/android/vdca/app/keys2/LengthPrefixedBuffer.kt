package com.pelvinex.android.vdca.app.keys2

import java.nio.ByteBuffer

class LengthPrefixedBuffer
/**
 * set up the buffers
 *
 * @param lengthValueSize - the number of bytes that should be used to store the length
 */
(lengthValueSize: Int, vararg buffers: ByteArray) {
    private var buffer: ByteBuffer

    init {

        // how much data will we write?
        var bufferLength = 0
        for (buffer in buffers)
            bufferLength += lengthValueSize + buffer.size

        // setup the buffers
        val lengthArray = ByteBuffer.allocate(lengthValueSize)
        this.buffer = ByteBuffer.allocate(bufferLength)

        for (buffer in buffers) {
            // clear and set the length buffer to our input length and write to output buffer
            lengthArray.clear()
            lengthArray.putInt(0, buffer.size)
            this.buffer.put(lengthArray)

            // write the data to the output buffer
            this.buffer.put(buffer)
        }
    }

    /** @return the backing array of the output buffer
     */
    fun toByteArray(): ByteArray {
        return buffer.array()
    }

}
