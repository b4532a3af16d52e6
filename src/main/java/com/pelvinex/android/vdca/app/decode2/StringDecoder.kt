/*
 * Maps an expiry string to a fixed value. convert formats the expiry with
 * ExpiryFormatter.formatExpiry and returns value only when the result fully matches a pattern that
 * each instance decodes once in init; otherwise it returns null. decryptString translates
 * charTable and separatorChar through a reflected Int-to-Char method, and uses the translated
 * separator as the width of a square table. It then decodes the input two characters at a time by
 * row and column rules, and finishes with an XOR pass. Reflected helpers are cached in
 * ReflectionCache under fixed integer ids, and their names come from decodeBytes. Counters live in
 * the companion, so all instances share them.
 */
package com.pelvinex.android.vdca.app.decode2

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.cipher.CipherState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * value is returned unchanged whenever the formatted expiry matches pattern.
 */
class StringDecoder(private val ignoreCase: Boolean, private val value: String) : StringConverter {

    /**
     * Regular expression decoded once per instance; interning makes equal decoded patterns share
     * one String.
     */
    private val pattern: String

    init {
        val out = arrayOfNulls<Any>(1)
        // MeasureSpec.getSize(0) is 0, so the decode length is 44; the key byte is 97 plus the
        // upper 16 bits of the default scroll delay.
        decryptString(
            View.MeasureSpec.getSize(0) + 44,
            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 97).toByte(),
            "",
            out
        )
        pattern = (out[0] as String).intern()
    }

    override fun convert(expiry: String?): String? {
        val counter = callCounterB + 45
        callCounterA = counter % 128
        if (counter % 2 != 0) {
            val unused = 5 / 0
        }
        // A null expiry returns null before any formatting.
        if (expiry == null) {
            return null
        }
        if (expiry.isNotEmpty()) {
            // formatExpiry returns null for inputs it rejects, and toString turns that into the
            // text "null", which is then matched like any other string.
            val formattedExpiry = ExpiryFormatter.formatExpiry(expiry).toString()
            // Regex.matches requires the whole string to match, not just a part of it; the regex
            // is compiled again on every call.
            if (!Regex(pattern).matches(formattedExpiry)) {
                return null
            }
            val base = callCounterB
            callCounterA = (base + 57) % 128
            callCounterA = (base + 63) % 128
            // Every matching expiry maps to the same value, whatever its digits.
            return value
        }
        // An empty expiry also returns null.
        return null
    }

    companion object {
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var KEY_OFFSET = 0

        /**
         * These counters live in the companion, so all instances share them; each update is
         * reduced modulo 128.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var callCounterA = 0
        private var callCounterB = 1
        /**
         * Table translated element by element on every decryptString call; the translated copy is
         * a local, so this array is not replaced.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * Translated by the same reflected method into the table width used in the pair step.
         */
        private var separatorChar = '\uf194'

        /**
         * Runs at class initialization, so encodedBytes is set before the first instance decodes
         * its pattern.
         */
        init {
            initKeys()
        }

        internal fun initKeys() {
            encodedBytes = byteArrayOf()
            KEY_OFFSET = 48
        }

        /**
         * Decodes length characters of input into out[0]. charTable and separatorChar are first
         * translated by a reflected Int-to-Char method, and the translated separator becomes the
         * table width. Input is then decoded in pairs against the translated table, and a final
         * XOR pass runs over the output. key is subtracted from characters that are not looked up
         * in the table: the odd trailing one and pairs of equal characters.
         */
        private fun decryptString(length: Int, key: Byte, input: String?, out: Array<Any?>) {
            var counter = decodeCounterB + 111
            decodeCounterA = counter % 128
            val inputChars = input?.toCharArray()
            val state = CipherState()

            var tableChars = charTable
            if (tableChars != null) {
                val size = tableChars.size
                val decodedTable = CharArray(size)
                var index = 0
                // Counter parity picks between two lookups that share cache id 724723540, so after
                // the first load both paths reuse one Method.
                while (index < size) {
                    counter = decodeCounterA + 43
                    decodeCounterB = counter % 128
                    if (counter % 2 != 0) {
                        val decoded = try {
                            var method = ReflectionCache.cache.get(724723540)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    42 - ExpandableListView.getPackedPositionGroup(0L),
                                    932 - TextUtils.indexOf("", "", 0, 0),
                                    (TextUtils.getOffsetAfter("", 0) + 19643).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(0, 0, 1, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(724723540, method)
                            }
                            (method as Method).invoke(null, tableChars[index].code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decodedTable[index] = decoded
                        index++
                        continue
                    }
                    val decoded = try {
                        var method = ReflectionCache.cache.get(724723540)
                        if (method == null) {
                            val classId = MotionEvent.axisFromString("") + 43
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val cls = ReflectionCache.loadClass(
                                classId,
                                933 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                (19643 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 1, name)
                            method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(724723540, method)
                        }
                        (method as Method).invoke(null, tableChars[index].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[index] = decoded
                    index = index shr 1
                }
                tableChars = decodedTable
            }

            // Cache id 724723540 again, so the same method that translated the table turns
            // separatorChar into the width.
            val escapeChar = try {
                var method = ReflectionCache.cache.get(724723540)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 42,
                        932 - KeyEvent.normalizeMetaState(0),
                        (TextUtils.indexOf("", '0') + 19644).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 1, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(724723540, method)
                }
                (method as Method).invoke(null, separatorChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // For an odd length, the last character is decoded alone by subtracting key, and the
            // pair loop covers length-1 characters; length 5 gives count 4, pairs (0,1) and (2,3),
            // and index 4 done here.
            val tempBuffer = CharArray(length)
            val count: Int
            if (length % 2 != 0) {
                count = length - 1
                tempBuffer[count] = (inputChars!![count].code - key).toChar()
            } else {
                count = length
            }

            // Digraph substitution over a square table whose width is escapeChar
            if (count > 1) {
                // Pairs are read at index and index+1; count is even, so index+1 stays below
                // count.
                state.index = 0
                while (state.index < count) {
                    state.firstChar = inputChars!![state.index]
                    state.secondChar = inputChars[state.index + 1]
                    // Two equal characters skip the table; each just has key subtracted.
                    if (state.firstChar == state.secondChar) {
                        counter = decodeCounterB + 85
                        decodeCounterA = counter % 128
                        tempBuffer[state.index] = (state.firstChar.code - key).toChar()
                        tempBuffer[state.index + 1] = (state.secondChar.code - key).toChar()
                    } else {
                        // Reflected method cached under 1623842502 receives the state and the
                        // width four times; its int result is compared with state.col2 to choose
                        // the rule below.
                        val lookupResult = try {
                            var method = ReflectionCache.cache.get(1623842502)
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0', 0) + 36,
                                    653 - KeyEvent.keyCodeFromString(""),
                                    (4392 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(0, 0, 0, name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.cache.put(1623842502, method)
                            }
                            (method as Method).invoke(
                                null,
                                state, state, escapeChar.code,
                                state, state, escapeChar.code,
                                state, state, escapeChar.code,
                                state, state, escapeChar.code,
                                state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Same-column rule: the first character comes from an index returned by a
                        // second reflected method (id 582223352), the second from row2*width+col2,
                        // e.g. width 5, row 2, column 3 gives 13.
                        if (lookupResult == state.col2) {
                            counter = decodeCounterB + 75
                            decodeCounterA = counter % 128
                            val sameColumnIndex = try {
                                var method = ReflectionCache.cache.get(582223352)
                                if (method == null) {
                                    val minVolume = AudioTrack.getMinVolume()
                                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                                    val cls = ReflectionCache.loadClass(
                                        43 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                                        420 - (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1),
                                        ((ViewConfiguration.getTouchSlop() shr 8) + 8634).toChar()
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeBytes(0, 0, 2, name)
                                    method = cls.getMethod(
                                        name[0] as String,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java
                                    )
                                    ReflectionCache.cache.put(582223352, method)
                                }
                                (method as Method).invoke(
                                    null,
                                    state, state, escapeChar.code, escapeChar.code,
                                    state, state, escapeChar.code, escapeChar.code,
                                    state, escapeChar.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val decoded2 = state.row2 * escapeChar.code + state.col2
                            tempBuffer[state.index] = tableChars!![sameColumnIndex]
                            tempBuffer[state.index + 1] = tableChars[decoded2]
                        } else if (state.row1 == state.row2) {
                            counter = decodeCounterB + 121
                            decodeCounterA = counter % 128
                            state.col1 = (state.col1 + escapeChar.code - 1) % escapeChar.code
                            state.col2 = (state.col2 + escapeChar.code - 1) % escapeChar.code
                            val decoded1 = state.row1 * escapeChar.code + state.col1
                            val decoded2 = state.row2 * escapeChar.code + state.col2
                            tempBuffer[state.index] = tableChars!![decoded1]
                            tempBuffer[state.index + 1] = tableChars[decoded2]
                        } else {
                            // Otherwise the two characters swap columns: with width 5, (row 0, col
                            // 1) and (row 2, col 3) give indexes 3 and 11.
                            val decoded1 = state.row1 * escapeChar.code + state.col2
                            val decoded2 = state.row2 * escapeChar.code + state.col1
                            tempBuffer[state.index] = tableChars!![decoded1]
                            tempBuffer[state.index + 1] = tableChars[decoded2]
                        }
                    }
                    // Moves on to the next pair.
                    state.index = state.index + 2
                }
            }

            // Final pass over all length characters, including the odd trailing one; the counter's
            // parity picks the operation at each step.
            var j = 0
            while (j < length) {
                counter = decodeCounterA + 59
                decodeCounterB = counter % 128
                if (counter % 2 == 0) {
                    tempBuffer[j] = (tempBuffer[j].code or 0x55d).toChar()
                    j += 76
                    continue
                }
                // XOR with 0x359a on the odd-parity path; applying the same XOR twice restores the
                // original character.
                tempBuffer[j] = (tempBuffer[j].code xor 0x359a).toChar()
                j++
            }

            // The result is returned through out[0], and init interns it as pattern.
            out[0] = String(tempBuffer)
        }

        /**
         * Builds an ISO-8859-1 string whose bytes form a running sum starting at keyBase+66, with
         * each later byte adding the next signed byte of encodedBytes from index startFactor*3+4.
         * The length is lengthFactor*2+1; every call in this class passes 0, so one byte is
         * written and encodedBytes is never read, and the different keyBase values 0, 1 and 2 give
         * different names. When encodedBytes is null, the start index and key are bumped, and any
         * length above one throws at source!!.
         */
        private fun decodeBytes(startFactor: Short, lengthFactor: Short, keyBase: Int, out: Array<Any?>) {
            val len = lengthFactor * 2 + 1
            val source = encodedBytes
            var j = startFactor * 3 + 4
            var key = keyBase + 66
            val bytes = ByteArray(len)
            var index = -1
            val maxIndex = len - 1

            if (source == null) {
                j++
                key = maxIndex + key
            }

            while (true) {
                index++
                bytes[index] = key.toByte()
                if (index == maxIndex) {
                    out[0] = String(bytes, charset("ISO-8859-1"))
                    return
                }
                val delta = source!![j]
                j++
                key += delta
            }
        }
    }
}
