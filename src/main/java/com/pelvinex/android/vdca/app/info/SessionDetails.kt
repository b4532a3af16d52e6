package com.pelvinex.android.vdca.app.info

import com.pelvinex.android.vdca.app.tracking.AuthType
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Represents one session detail as a TimestampedEntry whose id, its optional note key and its
 * extras keys are produced at runtime rather than held as literals. Each key comes from
 * decodeString, which runs a 16-round two-half block transform over int words using a key schedule
 * built from encodedWords through reflectively looked-up static methods, cached in
 * ReflectionCache.methodCache under fixed integer keys. decodeLookup builds the names of those
 * methods from keyBytes. Nothing is cached here, so every access of id, parameters or extras
 * repeats the decoding work.
 */
class SessionDetails(
    source: String,
    private val value: String,
    private val note: String? = null,
    label: String,
    authType: AuthType
) : TimestampedEntry(label, authType) {
    /**
     * Decodes afresh on each read and interns the result so equal ids share one String instance;
     * compareTo yields -1, 0 or 1, so the requested length is 9, 10 or 11.
     */
    override val id: String
        get() {
            val __params = arrayOfNulls<Any>(1)
            decodeString(
                intArrayOf(),
                CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 10,
                __params
            )
            return (__params[0] as String).intern()
        }

    /**
     * Type and title are left null for this entry kind.
     */
    override val type: String? = null

    override val title: String? = null

    /**
     * Exposes the constructor argument directly as the overriding property.
     */
    override val source: String = source

    /**
     * Yields a single-entry map only when the note is non-null and contains a non-whitespace
     * character, so a note of "  " gives an empty map.
     */
    override val parameters: Map<String, Any?>
        get() {
            val note = note
            return if (note != null && !note.isBlank()) {
                val __params = arrayOfNulls<Any>(1)
                // The length is 14 minus the modifier mask truncated to a byte.
                decodeString(intArrayOf(), 14 - KeyEvent.getModifierMetaStateMask().toByte(), __params)
                mapOf((__params[0] as String).intern() to note)
            } else {
                emptyMap()
            }
        }

    /**
     * Combines id, source and value entries with parameters and the parent's extras.
     */
    override val extras: Map<String, Any?>
        get() {
            val idKey = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), (ViewConfiguration.getTapTimeout() shr 16) + 5, idKey)
            val idEntry = (idKey[0] as String).intern() to id
            val sourceKey = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), 11 - Color.argb(0, 0, 0, 0), sourceKey)
            val sourceEntry = (sourceKey[0] as String).intern() to source
            val valueKey = arrayOfNulls<Any>(1)
            decodeString(intArrayOf(), 12 - SystemClock.elapsedRealtime().compareTo(0L), valueKey)
            val valueEntry = (valueKey[0] as String).intern() to value
            // Map plus lets later maps win on duplicate keys, so a key in super.extras replaces
            // the same key set here.
            return mapOf(idEntry, sourceEntry, valueEntry) + parameters + super.extras
        }

    companion object {
        /**
         * Mutable so it can be set from outside; decodeString masks it with 0x1d, e.g. 71 and 0x1d
         * is 5, giving decodeLookup(5, 0, 0).
         */
        @JvmField
        var keySeed: Int = 71

        /**
         * Supplies the per-byte increments read by decodeLookup.
         */
        @JvmField
        var keyBytes: ByteArray? = byteArrayOf()

        /**
         * Raw words for the key schedule; if null, the non-null assertion below throws when the
         * schedule is sized.
         */
        private var encodedWords: IntArray? = intArrayOf()

        /**
         * Decodes the given encoded words with the block cipher and stores the first
         * [length] characters as a string in the first element of [out].
         */
        private fun decodeString(
            words: IntArray,
            length: Int,
            out: Array<Any?>
        ) {
            // Holds the two 32-bit halves and the block index, and is passed as the arguments of
            // the reflected round and advance calls.
            val state = BlockCipher()
            val chars = CharArray(4)
            val decodedData = CharArray(words.size * 2)
            // First pass maps each schedule word through a reflected static int-to-int method,
            // looked up once and then reused from the cache.
            var firstKeys = encodedWords
            if (firstKeys != null) {
                val transformed = IntArray(firstKeys.size)
                for (index in firstKeys.indices) {
                    val word = firstKeys[index]
                    transformed[index] = try {
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                elapsedCpuTime.compareTo(0L) + 35,
                                maxVolume.compareTo(0.0f) + 1533,
                                (KeyEvent.getMaxKeyCode() shr 16).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeLookup(9, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        // Rethrows the underlying cause, so a failure inside the invoked method
                        // surfaces as itself rather than wrapped.
                        throw e.cause ?: e
                    }
                }
                firstKeys = transformed
            }
            // The schedule length follows the first pass; its contents come from the second pass
            // copied in below.
            val internalDecodedWords = IntArray(firstKeys!!.size)
            var secondKeys = encodedWords
            if (secondKeys != null) {
                val transformed = IntArray(secondKeys.size)
                for (index in secondKeys.indices) {
                    val word = secondKeys[index]
                    transformed[index] = try {
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 36,
                                View.MeasureSpec.getMode(0) + 1534,
                                ((Process.getThreadPriority(0) + 20) shr 6).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeLookup(9, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, word) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                secondKeys = transformed
            }
            // Copies the second-pass words into the schedule used by every round.
            System.arraycopy(secondKeys, 0, internalDecodedWords, 0, firstKeys.size)
            // The block index lives in the shared state and is advanced by the reflected call at
            // the end of each block, not by this loop.
            state.blockIndex = 0
            while (state.blockIndex < words.size) {
                // Splitting into high and low 16-bit chars and rejoining them rebuilds each int
                // exactly, so left is words[i] and right is words[i + 1].
                chars[0] = (words[state.blockIndex] shr 16).toChar()
                chars[1] = words[state.blockIndex].toChar()
                chars[2] = (words[state.blockIndex + 1] shr 16).toChar()
                chars[3] = words[state.blockIndex + 1].toChar()
                state.left = (chars[0].code shl 16) + chars[1].code
                state.right = (chars[2].code shl 16) + chars[3].code
                // The schedule is passed through expand before the rounds and again after each
                // block's output.
                BlockCipher.expand(internalDecodedWords)
                // Each round XORs the left half with that round's key, mixes it, combines it
                // reflectively, then swaps halves.
                for (round in 0 until 16) {
                    state.left = state.left xor internalDecodedWords[round]
                    val mixed = BlockCipher.mix(state.left)
                    val next = try {
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val owner = ReflectionCache.loadClass(
                                36 - elapsedRealtimeNanos.compareTo(0L),
                                elapsedCpuTime.compareTo(0L) + 1008,
                                complexToFloat.compareTo(0.0f).toChar()
                            ) as Class<*>
                            val seed = (keySeed and 0x1d).toByte()
                            val shifted = (seed - 5).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeLookup(seed.toInt(), shifted, shifted, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // Undoes the final round's swap, then XORs keys 16 and 17, so the schedule needs
                // at least 18 entries.
                val right = state.left
                state.left = state.right
                state.right = right
                state.right = state.right xor internalDecodedWords[16]
                state.left = state.left xor internalDecodedWords[17]
                // Splits the two halves back into four 16-bit chars for the output buffer.
                chars[0] = (state.left ushr 16).toChar()
                chars[1] = state.left.toChar()
                chars[2] = (state.right ushr 16).toChar()
                chars[3] = state.right.toChar()
                BlockCipher.expand(internalDecodedWords)
                // Each block of two input ints yields four chars written starting at blockIndex *
                // 2.
                decodedData[state.blockIndex * 2] = chars[0]
                decodedData[state.blockIndex * 2 + 1] = chars[1]
                decodedData[state.blockIndex * 2 + 2] = chars[2]
                decodedData[state.blockIndex * 2 + 3] = chars[3]
                // Advances the block index of the cipher state.
                try {
                    var method = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val first = 35 - (KeyEvent.getMaxKeyCode() shr 16)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.loadClass(
                            first,
                            elapsedRealtimeNanos.compareTo(0L) + 1218,
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17292).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeLookup(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars become the result.
            out[0] = String(decodedData, 0, length)
        }

        /**
         * Builds a string from [keyBytes] starting at the given base value and offset,
         * and stores it in the first element of [out].
         */
        private fun decodeLookup(
            base: Int,
            offset: Byte,
            count: Byte,
            out: Array<Any?>
        ) {
            // Example: base 9 with offset 0 and count 0 gives size 1, so only the start byte is
            // written and keyBytes is never read.
            var value = 111 - base
            var index = offset * 4 + 4
            // Each increase of count by one adds three bytes to the result.
            val size = count * 3 + 1
            val data = keyBytes
            val result = ByteArray(size)
            var position = -1
            val last = size - 1
            // When keyBytes is null the start value and index are bumped, but any size above 1
            // then fails at the non-null assertion in the loop.
            if (data == null) {
                value += index
                index++
                position = -1
            }
            // Writes the running value before each step, so the first byte is the start value and
            // each later byte adds the next keyBytes entry, keeping only the low eight bits.
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes the char with the same low eight bits.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += data!![index]
                index++
            }
        }
    }
}
