/*
 * Hands a successful OID response body, together with the request and callback, to the presenter's
 * displayResult when the action is invoked. The companion holds a string decoder used by the
 * reflective lookups. decodeString runs a 16-round block cipher over pairs of ints, with round
 * keys mapped from keyWords. decodeBytes builds short names from stringTable by running
 * differences. invokeReflective resolves each static Method once per integer key, caches it in
 * ReflectionCache.methodCache, and calls it with the given arguments.
 */
package com.pelvinex.android.vdca.app.session4

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.requestcallbacks.BatchRequestCallback
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.logging3.ApiResponse
import com.pelvinex.android.vdca.app.oid.VisaOIDRequest as OidRequest
import com.pelvinex.android.vdca.app.oid.VisaOIDResponse as OidResponse
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

internal class TokenRefreshAction(
    private val vault: OrderInsightsPresenter,
    private val store: BatchRequestCallback,
    private val credentials: OidRequest,
    private val provider: ApiResponse<OidResponse>
) {
    suspend operator fun invoke() {
        // The cast succeeds only for ApiResponse.Success; any other response makes invoke throw
        // ClassCastException before the presenter is called.
        val body = (provider as ApiResponse.Success).body
        vault.displayResult(store, credentials, body)
    }

    companion object {
        const val stringTableSize = 174

        private var keyWords: IntArray? = intArrayOf()
        var stringTable: ByteArray? = byteArrayOf()

        // Deciphers an encoded string block by block; the key words and round steps are resolved through reflection.
        private fun decodeString(keys: IntArray, count: Int, out: Array<Any?>) {
            val blockCipher = BlockCipher()
            val chars = CharArray(4)
            val charsOut = CharArray(keys.size * 2)

            // Each key word is passed through a static int method that is found by reflection. The
            // lookup lambda runs only the first time its cache key is seen. If keyWords is null,
            // words stays null and the !! on the length step throws.
            var words = keyWords
            if (words != null) {
                val source = words
                words = IntArray(source.size) { i ->
                    invokeReflective(-880962513, arrayOf<Any?>(source[i])) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        // For any positive uptime this gives 36, the same class id the second pass
                        // computes.
                        val classId = 37 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                        val offset = KeyEvent.keyCodeFromString("") + 1534
                        val minVolume = AudioTrack.getMinVolume()
                        (ReflectionCache.loadClass(
                            classId,
                            offset,
                            (if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1).toChar()
                        ) as Class<*>).getMethod(
                            arrayOfNulls<Any?>(1).also { decodeBytes(0, 9, 0, it) }[0] as String,
                            Int::class.javaPrimitiveType
                        )
                    } as Int
                }
            }
            // Only the size of the first mapped array is used here. The second pass maps keyWords
            // again, and that result is copied into roundKeys.
            val length = words!!.size
            val roundKeys = IntArray(length)
            var mapped = keyWords
            if (mapped != null) {
                val source = mapped
                mapped = IntArray(source.size) { i ->
                    invokeReflective(-880962513, arrayOf<Any?>(source[i])) {
                        val classId = 36 - Drawable.resolveOpacity(0, 0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val scrollFriction1 = ViewConfiguration.getScrollFriction()
                        (ReflectionCache.loadClass(
                            classId,
                            1535 - (if (scrollFriction > 0.0F) 1 else if (scrollFriction == 0.0F) 0 else -1),
                            ((if (scrollFriction1 > 0.0F) 1 else if (scrollFriction1 == 0.0F) 0 else -1) - 1).toChar()
                        ) as Class<*>).getMethod(
                            arrayOfNulls<Any?>(1).also { decodeBytes(0, 9, 0, it) }[0] as String,
                            Int::class.javaPrimitiveType
                        )
                    } as Int
                }
            }
            // The rounds read roundKeys[0] through roundKeys[17], so keyWords needs at least 18
            // entries.
            System.arraycopy(mapped, 0, roundKeys, 0, length)

            blockCipher.index = 0
            // Each block consumes two ints, and each int is split into a high and a low 16-bit
            // char. keys.size must be even, or keys[index + 1] goes out of bounds. The reflective
            // call at the end of the body moves index forward.
            while (blockCipher.index < keys.size) {
                chars[0] = (keys[blockCipher.index] shr 16).toChar()
                chars[1] = keys[blockCipher.index].toChar()
                chars[2] = (keys[blockCipher.index + 1] shr 16).toChar()
                chars[3] = keys[blockCipher.index + 1].toChar()

                // Rejoining the chars restores the original ints because toChar keeps the low 16
                // bits. For example, 0x00410042 splits into 0x0041 and 0x0042 and rejoins to
                // 0x00410042.
                blockCipher.left = chars[0].code shl 16 or chars[1].code
                blockCipher.right = chars[2].code shl 16 or chars[3].code

                // reorderKeys runs once before and once after every block, so each block starts
                // from the key order the previous block left behind.
                BlockCipher.reorderKeys(roundKeys)
                for (round in 0 until 16) {
                    blockCipher.left = blockCipher.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(blockCipher.left)
                    // The reflectively found method combines the round-function output with the
                    // cipher state. Its result becomes the new right half, and the old right half
                    // moves to the left.
                    val next = invokeReflective(1896977270, arrayOf<Any?>(blockCipher, mixed, blockCipher, blockCipher)) {
                        (ReflectionCache.loadClass(
                            Color.blue(0) + 35,
                            Drawable.resolveOpacity(0, 0) + 1009,
                            (-16777216 - Color.rgb(0, 0, 0)).toChar()
                        ) as Class<*>).getMethod(
                            arrayOfNulls<Any?>(1).also { decodeBytes(0, 5, 0, it) }[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    } as Int
                    blockCipher.left = blockCipher.right
                    blockCipher.right = next
                }

                // This swap undoes the last round's exchange. Keys 16 and 17 are then XORed in as
                // a final step.
                val left = blockCipher.left
                blockCipher.left = blockCipher.right
                blockCipher.right = left
                blockCipher.right = blockCipher.right xor roundKeys[16]
                blockCipher.left = blockCipher.left xor roundKeys[17]

                // ushr here and shr on input give the same chars, because toChar drops the upper
                // 16 bits either way.
                chars[0] = (blockCipher.left ushr 16).toChar()
                chars[1] = blockCipher.left.toChar()
                chars[2] = (blockCipher.right ushr 16).toChar()
                chars[3] = blockCipher.right.toChar()

                BlockCipher.reorderKeys(roundKeys)

                // Output goes to index * 2 because every input int produces two chars, so one
                // block of two ints fills four slots.
                charsOut[blockCipher.index * 2] = chars[0]
                charsOut[blockCipher.index * 2 + 1] = chars[1]

                charsOut[blockCipher.index * 2 + 2] = chars[2]
                charsOut[blockCipher.index * 2 + 3] = chars[3]

                // Advances the cipher to the next block.
                invokeReflective(-2086988084, arrayOf<Any?>(blockCipher, blockCipher)) {
                    (ReflectionCache.loadClass(
                        Color.blue(0) + 35,
                        1219 - TextUtils.getOffsetBefore("", 0),
                        (17291 - ImageFormat.getBitsPerPixel(0)).toChar()
                    ) as Class<*>).getMethod(
                        arrayOfNulls<Any?>(1).also { decodeBytes(0, 0, 0, it) }[0] as String,
                        Any::class.java,
                        Any::class.java
                    )
                }
            }

            // count trims the output. A count larger than twice keys.size makes the String
            // constructor throw.
            out[0] = String(charsOut, 0, count)
        }

        // Builds a short name from the byte table by running differences.
        private fun decodeBytes(b1: Byte, b2: Byte, b3: Byte, out: Array<Any?>) {
            val table = stringTable

            var value = 111 - b2
            // An odd length of b1 * 2 + 1 bytes. For example, b1 = 2 yields five bytes.
            val size = b1 * 2 + 1
            var index = 4 - (b3 * 2)
            val bytes = ByteArray(size)
            var step: Int
            var position: Int
            // With no table, the first byte uses the starting index as its step. Any name longer
            // than one byte then fails at table!!.
            if (table == null) {
                step = index
                position = 0
            } else {
                bytes[0] = value.toByte()
                position = 1
                if (position == size) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                step = table[index].toInt()
            }
            // Each byte is the previous value minus the next table entry. For example, starting at
            // 100 with steps 3 and -2 gives 97 and then 99. Each value is truncated to 8 bits.
            while (true) {
                index++
                value += -step
                bytes[position++] = value.toByte()
                if (position == size) {
                    break
                }
                step = table!![index].toInt()
            }
            // ISO_8859_1 maps each byte to exactly one char, so the name has exactly size
            // characters.
            out[0] = String(bytes, Charsets.ISO_8859_1)
        }

        /**
         * Methods are invoked with a null receiver, so every target must be static. When
         * reflection wraps a thrown exception, its cause is rethrown so callers see the underlying
         * exception. Lookup failures that have no cause are rethrown unchanged.
         */
        private fun invokeReflective(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                val methodCache = ReflectionCache.methodCache
                val method = methodCache[key] as Method? ?: lookup().also { methodCache[key] = it }
                return method.invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }
    }
}
