/*
 * Reports whether the device has a connected active network, looking up the ConnectivityManager
 * through a service name built at run time by decodeString instead of written as a literal.
 * decodeString takes a slice of the shared character table and maps it character by character
 * through static methods found by reflection. Each method is cached under a fixed integer key by
 * invokeCached. The slice is then optionally rotated, reversed and shifted. The names of the
 * reflected methods are themselves produced by decodeName from nameBytes and nameSeed, so those
 * companion fields decide which methods every lookup finds.
 */
package com.pelvinex.android.vdca.app.provisioning.icons

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class ConnectivityChecker : NetworkStateProvider {

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    override fun isNetworkConnected(context: Context): Boolean {
        // getSystemService returning null fails at the !!, and a service of another type fails the
        // cast, so this throws rather than answering false.
        val cm = context.getSystemService(decodeString("", false, intArrayOf()).intern())!! as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // Comparing the nullable result with true turns a missing active network (null info) into
        // false.
        return networkInfo?.isConnected == true
    }

    companion object {
        // Seed bytes used to build the names of the reflected decoder methods
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        /**
         * Each decodeName call derives its seed bytes from nameSeed with a small offset (−1, +1,
         * +4 or +5), so changing it changes every reflected method name.
         */
        @JvmField
        var nameSeed: Int = 1

        // Shared character table the obfuscated strings are cut from
        private var encodedChars: CharArray? = charArrayOf()

        // Looks up a static method once, caches it and invokes it, rethrowing the underlying cause
        private fun invokeCached(key: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            // The lookup lambda runs only on a cache miss, and later calls with the same key reuse
            // the stored Method, so a key must always stand for the same method and parameter
            // list.
            try {
                var method = ReflectionCache.methodCache[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps an exception thrown by the invoked method in one whose cause is
                // the original, so callers see the original exception; errors with no cause, such
                // as a failed lookup, are rethrown unchanged.
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string out of the shared character table
        private fun decodeString(encoded: String?, reverse: Boolean, params: IntArray): String {
            // ISO-8859-1 gives exactly one byte per character; a null encoded string skips the
            // per-character mapping, and otherwise it needs at least length bytes.
            val bytes = encoded?.toByteArray(charset("ISO-8859-1"))
            val state = DecodeState2()
            // params holds, in order, the start index into the table, the slice length, the
            // character shift and the rotation, so it needs at least four entries.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var table = encodedChars
            if (table != null) {
                // The whole table is mapped through the one-argument method before the slice is
                // taken; the mapped copy lives only for this call and encodedChars itself is left
                // unchanged.
                val decodedTable = CharArray(table.size)
                for (index in table.indices) {
                    val current = table[index]
                    decodedTable[index] = invokeCached(423229220, arrayOf<Any?>(current.code)) {
                        val decoderClass = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0') + 36,
                            574 - KeyEvent.getModifierMetaStateMask().toByte(),
                            TextUtils.getOffsetAfter("", 0).toChar()
                        ) as Class<*>
                        val seed = (nameSeed - 1).toByte()
                        decoderClass.getMethod(
                            decodeName(seed, seed.toShort(), seed.toShort()),
                            Int::class.javaPrimitiveType
                        )
                    } as Char
                }
                table = decodedTable
            }
            // Copies table[start, start + length); a range past the end of the table throws
            // IndexOutOfBoundsException.
            var chars = CharArray(length)
            System.arraycopy(table, start, chars, 0, length)
            if (bytes != null) {
                val decoded = CharArray(length)
                state.position = 0
                var previous = '\u0000'
                // Nothing in this loop body changes state.position except the reflected call made
                // after each character, so the loop relies on that call to move it forward.
                while (state.position < length) {
                    // A byte equal to 1 selects the method cached under one key, and any other
                    // byte selects the method under the other key.
                    if (bytes[state.position] == 1.toByte()) {
                        val index = state.position
                        val current = chars[state.position]
                        decoded[index] = invokeCached(-1905454141, arrayOf<Any?>(current.code, previous.code)) {
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val decoderClass = ReflectionCache.loadClass(
                                (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 41,
                                Process.getGidForName("") + 464,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val seed = nameSeed
                            val low = (seed - 1).toByte()
                            decoderClass.getMethod(
                                decodeName((seed + 5).toByte(), low.toShort(), low.toShort()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        } as Char
                    } else {
                        val index = state.position
                        val current = chars[state.position]
                        decoded[index] = invokeCached(-1406121603, arrayOf<Any?>(current.code, previous.code)) {
                            val decoderClass = ReflectionCache.loadClass(
                                34 - TextUtils.indexOf("", '0'),
                                View.resolveSizeAndState(0, 0, 0) + 138,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val high = (nameSeed + 4).toByte()
                            val low = (high - 5).toByte()
                            decoderClass.getMethod(
                                decodeName(high, low.toShort(), low.toShort()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        } as Char
                    }
                    // previous is taken from the decoded output, not the input character, which
                    // chains each result into the next.
                    previous = decoded[state.position]
                    // Advances the decoder state
                    invokeCached(1119696765, arrayOf<Any?>(state, state)) {
                        val first = Color.argb(0, 0, 0, 0) + 35
                        val second = 505 - TextUtils.getOffsetBefore("", 0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val decoderClass = ReflectionCache.loadClass(
                            first,
                            second,
                            (63368 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val high = (nameSeed + 1).toByte()
                        val low = (high - 2).toByte()
                        decoderClass.getMethod(
                            decodeName(high, low.toShort(), low.toShort()),
                            Any::class.java,
                            Any::class.java
                        )
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation, which must not exceed length. For example, "abcde" with
            // rotation 2 gives split 3, then "ab" is written to positions 3–4 and "cde" to 0–2,
            // giving "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after the rotation, so swapping these two steps would give a different
            // string.
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    reversed[state.position] = chars[length - state.position - 1]
                    state.position = state.position + 1
                }
                chars = reversed
            }
            // Subtracts shift from each character code as the last step; for example, 'd' with
            // shift 3 becomes 'a'.
            if (shift > 0) {
                state.position = 0
                while (state.position < length) {
                    chars[state.position] = chars[state.position] - shift
                    state.position = state.position + 1
                }
            }
            return String(chars)
        }

        // Builds a reflected method name from the seed bytes
        private fun decodeName(seed: Byte, lengthKey: Short, offsetKey: Short): String {
            // The result length is 1 − 4·lengthKey, so lengthKey −3 gives 13 characters. The first
            // byte is seed + 110, and each later byte adds nameBytes[offset] to the running value,
            // with offset starting at 4 − 3·offsetKey.
            val length = 1 - lengthKey * 4
            var value = seed + 110
            var offset = 4 - offsetKey * 3
            val source = nameBytes
            val result = ByteArray(length)
            var index = 0
            // With no nameBytes the value and offset are still adjusted, but the loop below can
            // only return without reading the source when the length is 1.
            if (source == null) {
                value += offset
                offset++
            }
            while (true) {
                val next = index + 1
                // Only the low 8 bits of the running value are kept, and ISO-8859-1 maps each byte
                // to exactly one character.
                result[index] = value.toByte()
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += source!![offset]
                offset++
                index = next
            }
        }
    }
}
