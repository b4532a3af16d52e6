/*
 * Builds a string byte by byte from a running value stepped by keyBytes entries and hands it back
 * in out[0]; initTables fills a char table and a key that decodeString never reads.
 */
package com.pelvinex.android.vdca.app.strings2

import java.nio.ByteBuffer

class CurrencyFormatter2(private val cache: Map<String, String>) {

    companion object {

        private var keyChars: CharArray = charArrayOf()
        private var decodeKey: Long = 0L

        // Fills the character table from its packed byte form and sets its key.
        private fun initTables() {

            // The buffer reads big-endian char pairs, so 1104 chars need 2208 source bytes.
            keyChars = "".let { str ->
                CharArray(1104).also { chars ->
                    ByteBuffer.wrap(str.toByteArray(Charsets.ISO_8859_1))
                        .asCharBuffer().get(chars, 0, 1104)
                }
            }
            decodeKey = -8197725943887547555L
        }

        val keyBytes: ByteArray = byteArrayOf()
        val keyMask: Int = 65

        // Rebuilds an encoded string from keyBytes and stores it in out[0].
        fun decodeString(offset: Short, len1: Int, len2: Short, out: Array<Any?>) {
            val key = keyBytes
            var fakeMask = 117 + offset * 5
            var idx = 3 - len1 * 2
            // With len2 = 2 this is 9 bytes, and the loop stops once all are written.
            val decoded = ByteArray(len2 * 4 + 1)
            var d = 0
            if (key == null) {
                fakeMask = idx - fakeMask
            }
            // Each pass stores the low eight bits of fakeMask, then subtracts keyBytes[idx], which
            // is first read at index 4 - 2*len1.
            while (true) {
                decoded[d++] = fakeMask.toByte()
                idx++
                if (d == decoded.size) {
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                fakeMask = -key[idx] + fakeMask
            }
        }
    }
}
