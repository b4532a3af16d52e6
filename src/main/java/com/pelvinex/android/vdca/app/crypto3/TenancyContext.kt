/*
 * Holds tenancy identifiers that Gson maps to snake_case keys, with a product code whose default
 * comes from a private decoder instead of a literal. The decoder fills a character table through a
 * reflectively found static method and gets the grid width the same way. It then turns each pair
 * of encoded characters into two table entries by grid row and column rules, and XORs every result
 * character. Each reflected Method is stored in ReflectionCache under a fixed integer key, so
 * later calls skip loading the class. One CipherState object carries the pair index and the row
 * and column fields that all the grid steps read and write.
 */
package com.pelvinex.android.vdca.app.crypto3

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * The productCode default calls decode with a length and an offset taken from platform calls; the
 * offset adds the sign of the scroll friction (-1, 0 or 1) to 125. intern() makes equal results
 * share one String instance.
 */
data class TenancyContext(
    @SerializedName("product_code")
    val productCode: String = decode(
        2 - Process.getGidForName(""),
        (ViewConfiguration.getScrollFriction().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 125).toByte(),
        ""
    ).intern(),
    @SerializedName("client_id")
    val clientId: String? = null,
    @SerializedName("app_id")
    val appId: String? = null
    ) {

    companion object {
        /**
         * Byte deltas read by methodName. After the first character, each one is subtracted from
         * the previous character code.
         */
        private val nameBytes = byteArrayOf()
        /**
         * Each character's code is passed to the reflected method, and the returned characters
         * fill the table in the same order. Its size sets the table size.
         */
        private val alphabet = charArrayOf()
        /**
         * Its code goes to the same reflected method as the alphabet characters, and the code of
         * the returned character becomes the grid width.
         */
        private const val gridKey = '\uf192'

        // Decodes an encoded string by looking up character pairs in a grid built from the alphabet.
        private fun decode(length: Int, offset: Byte, encoded: String): String {
            val source = encoded.toCharArray()
            val state = CipherState()
            val table = CharArray(alphabet.size)
            for (index in alphabet.indices) {
                table[index] = try {
                    val args = arrayOf<Any?>(alphabet[index].code)
                    // The Method is cached under this key on first use. The width lookup below
                    // uses the same key, so whichever runs first loads it for both.
                    var method = ReflectionCache.methods.get(724723540)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        // The class id adds the sign of the scroll friction (-1, 0 or 1) to 41.
                        val classId = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 41
                        val classOffset = ((Process.getThreadPriority(0) + 20) shr 6) + 932
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val decoderClass = ReflectionCache.loadClass(classId, classOffset,
                            (19642 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar()) as Class<*>
                        method = decoderClass.getMethod(methodName(0, 1, 0), Int::class.java)
                        ReflectionCache.methods.put(724723540, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the target's exception, so its cause is rethrown. If there
                    // is no cause, the caught throwable itself is rethrown.
                    throw e.cause ?: e
                }
            }
            val width: Int = try {
                val args = arrayOf<Any?>(gridKey.code)
                var method = ReflectionCache.methods.get(724723540)
                if (method == null) {
                    val classId = -16777174 - Color.rgb(0, 0, 0)
                    val classOffset = 932 - View.getDefaultSize(0, 0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val decoderClass = ReflectionCache.loadClass(classId, classOffset,
                        ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19642).toChar()) as Class<*>
                    method = decoderClass.getMethod(methodName(0, 1, 0), Int::class.java)
                    ReflectionCache.methods.put(724723540, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }.code
            // result has exactly length characters, and the pair loop and the final XOR both stay
            // inside that bound.
            val result = CharArray(length)
            val pairLength: Int
            // With an odd length the last character has no partner, so it is only shifted down by
            // offset. For example, length 5 gives pairLength 4, and result[4] comes from
            // source[4].
            if (length % 2 != 0) {
                pairLength = length - 1
                result[pairLength] = (source[pairLength].code - offset).toChar()
            } else {
                pairLength = length
            }
            if (pairLength > 1) {
                state.index = 0
                while (state.index < pairLength) {
                    state.first = source[state.index]
                    state.second = source[state.index + 1]
                    // Equal characters in a pair skip the grid and are each shifted down by
                    // offset.
                    if (state.first == state.second) {
                        result[state.index] = (state.first.code - offset).toChar()
                        result[state.index + 1] = (state.second.code - offset).toChar()
                    } else {
                        // The reflected method receives the shared state and the width. Its return
                        // value is compared with secondColumn to choose one of the three table
                        // rules.
                        val lookup = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                            var method = ReflectionCache.methods.get(1623842502)
                            if (method == null) {
                                val elapsedCpuTime = Process.getElapsedCpuTime()
                                val classId = 36 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                                val classOffset = 653 - View.getDefaultSize(0, 0)
                                val elapsedCpuTime1 = Process.getElapsedCpuTime()
                                val decoderClass = ReflectionCache.loadClass(classId, classOffset,
                                    ((if (elapsedCpuTime1 < 0L) -1 else if (elapsedCpuTime1 == 0L) 0 else 1) + 4391).toChar()) as Class<*>
                                method = decoderClass.getMethod(methodName(0, 2, 0),
                                    Any::class.java, Any::class.java, Int::class.java, Any::class.java,
                                    Any::class.java, Int::class.java, Any::class.java, Any::class.java,
                                    Int::class.java, Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java)
                                ReflectionCache.methods.put(1623842502, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (lookup == state.secondColumn) {
                            // In this branch a second reflected method gives the first table
                            // index. The second index is row * width + column for the second
                            // character.
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                var method = ReflectionCache.methods.get(582223352)
                                if (method == null) {
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    val decoderClass = ReflectionCache.loadClass(
                                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 42,
                                        420 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                        (Process.getGidForName("") + 8635).toChar()) as Class<*>
                                    method = decoderClass.getMethod(methodName(0, 0, 0),
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Int::class.java, Any::class.java)
                                    ReflectionCache.methods.put(582223352, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns move one step left and wrap around. With
                            // width 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        } else {
                            // Different rows: the two characters swap columns and keep their rows,
                            // taking the other two corners of their rectangle.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            result[state.index] = table[firstIndex]
                            result[state.index + 1] = table[secondIndex]
                        }
                    }
                    // The loop moves one whole pair at a time. pairLength is even, so index + 1
                    // always stays below pairLength.
                    state.index += 2
                }
            }
            for (index in 0 until length) {
                // This XOR runs over every character after the grid steps, including an odd last
                // one.
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            return String(result)
        }

        // Builds the name of a reflectively looked-up method from the encoded name bytes.
        private fun methodName(lengthKey: Int, valueKey: Int, positionKey: Int): String {
            // The first character code is 68 - valueKey, and the name length is 1 - 4 * lengthKey.
            // The calls here pass lengthKey 0, so they return a single character, for example code
            // 67 for valueKey 1, before nameBytes is read.
            var value = 68 - valueKey
            val size = 1 - lengthKey * 4
            var position = positionKey * 4 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            var count = 0
            while (true) {
                bytes[count] = value.toByte()
                if (count == last) {
                    // Masking with 0xff keeps each character code in 0..255 even when a stored
                    // byte is negative.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // For longer names, each later code is the previous code minus the next byte, read
                // from index 4 * positionKey + 4 onward.
                val next = nameBytes[position]
                count++
                value = -next + value
                position++
            }
        }
    }
}
