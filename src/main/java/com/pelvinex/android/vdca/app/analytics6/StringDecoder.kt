/*
 * Provides a singleton flow tracker whose name is built at class initialization by decodeChars,
 * which reads charTable and passes each character through static methods found by reflection. The
 * companion init fills byteTable and byteOffset, sets the counters, fills charTable and seed, and
 * only then constructs INSTANCE, because the superclass constructor argument calls decodeChars.
 * Each reflected Method is cached in ReflectionCache under a fixed integer key, so the class
 * lookup runs only on a cache miss. decodeString builds the method names used in those lookups
 * from the initial value and byteTable.
 */
package com.pelvinex.android.vdca.app.analytics6

import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Flow tracker whose name is decoded from [charTable] when the class is initialized.
 */
class StringDecoder private constructor() : FlowTracker(
    decodeChars(
        (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
        KeyEvent.normalizeMetaState(0) + 14,
        ViewConfiguration.getJumpTapTimeout() shr 16
    ).intern()
) {
    companion object {
        /**
         * Read by decodeString as the source of its per-byte subtractions; initByteTable assigns
         * it.
         */
        @JvmField
        var byteTable: ByteArray? = null

        /**
         * Set to 187 by initByteTable; decodeChars masks it with 5 to pick the decodeString
         * arguments.
         */
        @JvmField
        var byteOffset: Int = 0

        /**
         * Passed unchanged as the third long to the second reflected method for every character.
         */
        private var seed: Long = 0L

        /**
         * Must be assigned before INSTANCE is created, since decodeChars reads it during the super
         * constructor call.
         */
        private lateinit var charTable: CharArray

        /**
         * stateA and stateB are written in turn by decodeChars, with stateA stepped by 41 and
         * stateB by 125 modulo 128.
         */
        private var stateA: Int = 0

        private var stateB: Int = 0

        private var index: Int = 0

        private var counter: Int = 0

        @JvmField
        val INSTANCE: StringDecoder

        /**
         * Field assignments come before the INSTANCE line, so both tables and seed are ready when
         * the constructor runs decodeChars.
         */
        init {
            byteOffset = 0
            initByteTable()
            stateA = 0
            stateB = 1
            index = 0
            counter = 1
            initCharTable()
            INSTANCE = StringDecoder()
            // With counter at 1, next is 36, so index becomes 36 and the even value selects 44,
            // which skips the guarded block.
            val next = counter + 35
            index = next % 128
            if ((if (next % 2 != 0) 77 else 44) != 44) {
                val unused = 70 / 0
            }
        }

        /**
         * Decodes [suffix] characters of [charTable] starting at [offset], keyed by [prefix].
         */
        private fun decodeChars(prefix: Char, suffix: Int, offset: Int): String {
            // delta carries the loop position; the reflected call keyed -1155208053 receives it
            // twice, and nothing else in the loop changes delta.counter, so the loops end only if
            // that call advances it.
            val delta = DecodeState()
            val longBuffer = LongArray(suffix)
            delta.counter = 0
            while (delta.counter < suffix) {
                val step = stateA + 41
                stateB = step % 128
                step % 2
                val position = delta.counter
                val encoded = charTable[offset + delta.counter]
                // The first reflected method takes the character code as an int and returns a
                // long.
                val longValue = try {
                    var method = ReflectionCache.cache.get(999228525)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val clazz = ReflectionCache.loadClass(
                            (ViewConfiguration.getTapTimeout() shr 16) + 35,
                            1500 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            (17036 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = clazz.getMethod(
                            decodeString(first.toShort(), second, second.toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(999228525, method)
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    // Reflection wraps thrown exceptions, so the cause is rethrown when present to
                    // surface the underlying error.
                    throw e.cause ?: e
                }
                // The second reflected method combines the long from the first step with the
                // position, seed and prefix code.
                val mixed = try {
                    var method = ReflectionCache.cache.get(-527659451)
                    if (method == null) {
                        val clazz = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 35,
                            TextUtils.indexOf("", '0') + 139,
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        ) as Class<*>
                        // With byteOffset at 187 after initialization, 187 and 5 gives 1, so first
                        // is 1 and second is 0.
                        val first = (byteOffset and 5).toByte()
                        val second = (first - 1).toByte()
                        method = clazz.getMethod(
                            decodeString(first.toShort(), second, second.toInt()),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(-527659451, method)
                    }
                    (method as Method).invoke(null, longValue, delta.counter.toLong(), seed, prefix.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // position was captured before the advancing call, so the result lands at the
                // index of the character it came from.
                longBuffer[position] = mixed
                try {
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0) + 35,
                            AndroidCharacter.getMirror('0').code + 1769,
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 53294).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, delta, delta)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Each stored long is narrowed to an Int and then to a Char, so only its low 16 bits
            // reach the result.
            val charBuffer = CharArray(suffix)
            delta.counter = 0
            val step = stateB + 125
            stateA = step % 128
            step % 2
            while (delta.counter < suffix) {
                charBuffer[delta.counter] = longBuffer[delta.counter].toInt().toChar()
                try {
                    // This reuses the method cached by the first loop; the lookup below runs only
                    // when that cache entry is empty.
                    var method = ReflectionCache.cache.get(-1155208053)
                    if (method == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 35,
                            1817 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            (TextUtils.indexOf("", '0') + 53295).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1155208053, method)
                    }
                    (method as Method).invoke(null, delta, delta)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result has exactly suffix characters.
            return String(charBuffer)
        }

        /**
         * The buffer holds 1 minus four times offset bytes, and reading byteTable starts just past
         * index 3 minus four times delta.
         */
        private fun decodeString(length: Short, delta: Byte, offset: Int): String {
            var value = length * 5 + 117
            val byteArray = 1 - offset * 4
            val table = byteTable
            var tablePosition = 3 - delta * 4
            val byteBuffer = ByteArray(byteArray)
            var index = -1
            val last = byteArray - 1
            // With no table, value is lowered by the final index before the loop starts.
            if (table == null) {
                value += -last
                index = -1
            }
            // Each pass stores the current value as a byte and stops after the byte at index last,
            // decoding the buffer as ISO-8859-1; otherwise the next byteTable entry is subtracted.
            while (true) {
                index++
                byteBuffer[index] = value.toByte()
                if (index == last) {
                    return String(byteBuffer, Charsets.ISO_8859_1)
                }
                tablePosition++
                value += -table!![tablePosition]
            }
        }

        @JvmStatic
        internal fun initCharTable() {
            // Also sets seed, so both values decodeChars reads come from this one call.
            charTable = charArrayOf()
            seed = 6692944554287780077L
        }

        @JvmStatic
        internal fun initByteTable() {
            byteTable = byteArrayOf()
            byteOffset = 187
        }
    }
}
