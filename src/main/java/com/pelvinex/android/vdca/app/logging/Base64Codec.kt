/*
 * Wraps android.util.Base64 with fixed flag sets: one encoder produces URL-safe text, another uses
 * the standard alphabet, and neither adds padding or line breaks. The decoder turns a string into
 * bytes through a charset, then decodes them without padding. Error texts, log texts and the
 * decoder's charset name are not literals. decryptString rebuilds them at run time from the masked
 * tables held in the companion object. It gets a length from a reflectively loaded method, then
 * emits characters, each derived from the previous one and one table entry, walking the table
 * backward. buildName assembles the names passed to getMethod for some of those lookups, and
 * looked-up methods are kept in ReflectionCache.methodCache.
 */
package com.pelvinex.android.vdca.app.logging

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache as ClassResolver
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.nio.charset.Charset

class Base64Codec {

    /**
     * Holds all tables and keys that decryptString and buildName read, so every call shares this
     * one set of state.
     */
    companion object Engine {

        // Every stored table value and key is XOR-ed with this mask.
        private const val KEY_MASK = -0x49061ddb371c50b6L

        /**
         * Running increments that buildName adds, starting at the position derived from its start
         * argument.
         */
        private var nameData: ByteArray? = byteArrayOf()

        private val tableSize: Int = 203

        /**
         * Masked 16-bit table that decryptString uses when tableData is null, both for the length
         * lookup and for the character walk.
         */
        private var shortTable: ShortArray? = null

        /**
         * Passed to the reflective length method. Once unmasked with KEY_MASK, it is also added to
         * a table entry to form a stored length.
         */
        private var seed: Int = -924602547

        /**
         * Once unmasked, added to offset for the short-table length lookup and to the start index
         * of the character walk. It is also passed to the reflective position method.
         */
        private var indexKey: Int = -1869133485

        /**
         * Handed to the reflective method that produces the first character of each rebuilt
         * string.
         */
        private var appendKey: Int = 1319023441

        /**
         * Masked byte table. When it is non-null, it is used instead of shortTable for both
         * lengths and characters.
         */
        private var tableData: ByteArray? = byteArrayOf()

        /**
         * Simple name of the companion object's class, used as the tag for DebugLog.
         */
        val tag: String = javaClass.simpleName

        /**
         * Encodes with '-' and '_' in place of '+' and '/', with no '=' padding and no line
         * breaks, so 4 input bytes give 6 characters instead of 8. Any encoder exception is logged
         * with a rebuilt text and rethrown as IllegalArgumentException, with the original
         * exception as the cause.
         */
        @JvmStatic
        fun encodeUrlSafe(bytes: ByteArray): String {
            val encoded: String
            try {
                encoded = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            } catch (e: Exception) {
                val currentTag = tag
                // Each decryptString call takes five table coordinates and writes the rebuilt text
                // into a one-element array. The first text is logged and the second becomes the
                // exception message.
                val logOut = arrayOfNulls<Any>(1)
                decryptString(
                    TextUtils.getCapsMode("", 0, 0) - 8,
                    (TextUtils.indexOf("", "") - 119).toShort(),
                    (KeyEvent.normalizeMetaState(0) + 121).toByte(),
                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 2038621260,
                    -1484056088 - signOf(ViewConfiguration.getZoomControlsTimeout()),
                    logOut,
                )
                DebugLog.log(currentTag, (logOut[0] as String).intern())
                val messageOut = arrayOfNulls<Any>(1)
                decryptString(
                    -8 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    (-119 - signOf(ExpandableListView.getPackedPositionForGroup(0))).toShort(),
                    (signOf(SystemClock.elapsedRealtime()) + 120).toByte(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 2038621260,
                    -1484056089 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                    messageOut,
                )
                throw IllegalArgumentException((messageOut[0] as String).intern(), e)
            }
            return encoded
        }

        /**
         * Uses the same flags as encodeUrlSafe minus URL_SAFE, so the output has the standard '+'
         * and '/' alphabet. Unlike encodeUrlSafe, encoder failures propagate unchanged.
         */
        @JvmStatic
        fun encodeNoPadding(bytes: ByteArray): String {
            val encoded: String = Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP)
            return encoded
        }

        /**
         * Converts value to bytes in a charset whose name is rebuilt by decryptString, then
         * decodes them with the standard alphabet, accepting missing padding. Only
         * UnsupportedEncodingException is caught, logged and rethrown as IllegalArgumentException.
         * For malformed input, Base64.decode throws IllegalArgumentException itself.
         */
        @JvmStatic
        fun decode(value: String): ByteArray {
            val decoded: ByteArray
            try {
                val charsetOut = arrayOfNulls<Any>(1)
                decryptString(
                    -8 - KeyEvent.normalizeMetaState(0),
                    (Color.red(0) - 126).toShort(),
                    ((Process.myPid() shr 22) - 126).toByte(),
                    2038621242 + (ViewConfiguration.getJumpTapTimeout() shr 16),
                    -1484056040 + MotionEvent.axisFromString(""),
                    charsetOut,
                )
                val charset: Charset = Charset.forName((charsetOut[0] as String).intern())
                val bytes: ByteArray = value.toByteArray(charset)
                decoded = Base64.decode(bytes, Base64.NO_PADDING or Base64.NO_WRAP)
            } catch (e: UnsupportedEncodingException) {
                val currentTag = tag
                val logOut = arrayOfNulls<Any>(1)
                decryptString(
                    AndroidCharacter.getMirror('0').code - 56,
                    (TextUtils.getOffsetBefore("", 0) + 78).toShort(),
                    ((ViewConfiguration.getTouchSlop() shr 8) + 20).toByte(),
                    2038621260 - TextUtils.getTrimmedLength(""),
                    (ViewConfiguration.getTouchSlop() shr 8) - 1484056036,
                    logOut,
                )
                DebugLog.log(currentTag, (logOut[0] as String).intern())
                val messageOut = arrayOfNulls<Any>(1)
                decryptString(
                    TextUtils.lastIndexOf("", '0', 0) - 7,
                    ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 78).toShort(),
                    (signOf(SystemClock.elapsedRealtimeNanos()) + 19).toByte(),
                    signOf(ExpandableListView.getPackedPositionForGroup(0)) + 2038621260,
                    -1484056036 - Color.argb(0, 0, 0, 0),
                    messageOut,
                )
                throw IllegalArgumentException((messageOut[0] as String).intern(), e)
            }
            return decoded
        }

        // Rebuilds an obfuscated string from the key tables with the help of reflectively loaded methods.
        private fun decryptString(first: Int, shift: Short, flip: Byte, step: Int, offset: Int, out: Array<Any?>) {
            // state carries the walk index, the previous and current characters, and the count; it
            // is shared between this method and the reflective appender.
            val state = DecodeState()
            val builder = StringBuilder()
            // seed is read once here for the length call; the table branches read the field again.
            val seedValue = seed
            var length: Int = try {
                // The length method is looked up once and cached under a fixed key. The position
                // lookup below uses the same key, so whichever lookup runs first fills the cache
                // for both.
                var method = ClassResolver.methodCache.get(-1761808452)
                if (method == null) {
                    val classId = TextUtils.lastIndexOf("", '0', 0, 0) + 36
                    val classKey = KeyEvent.getModifierMetaStateMask().toByte() + 1714
                    val classTag = (signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 12249).toChar()
                    method = (ClassResolver.resolveClass(classId, classKey, classTag) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, first, seedValue) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing the cause lets callers see the target's own exception.
                throw e.cause ?: e
            }
            // A result of -1 means the length is stored in a table instead of being returned
            // directly. fromTable also moves the walk's start index up by one below.
            val fromTable = length == -1
            if (fromTable) {
                // Maps every byte of tableData through a reflectively loaded one-argument method;
                // the mapped copy is held only in the local data.
                var data = tableData
                if (data != null) {
                    val source = data
                    val mapped = ByteArray(source.size)
                    for (index in source.indices) {
                        val value = source[index]
                        val converted: Byte = try {
                            var method = ClassResolver.methodCache.get(-682599614)
                            if (method == null) {
                                val owner = ClassResolver.resolveClass(
                                    MotionEvent.axisFromString("") + 36,
                                    221 - AndroidCharacter.getMirror('0').code,
                                    (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                                ) as Class<*>
                                val firstPart: Byte = 0
                                val secondPart: Byte = firstPart
                                val nameOut = arrayOfNulls<Any>(1)
                                buildName(firstPart.toShort(), secondPart, secondPart.toShort(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ClassResolver.methodCache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[index] = converted
                    }
                    data = mapped
                }
                // Without a byte table, the length is the unmasked short at offset plus unmasked
                // indexKey, added to unmasked seed and truncated to 16 bits.
                if (data == null) {
                    length = ((shortTable!![offset + (indexKey.toLong() xor KEY_MASK).toInt()].toLong() xor KEY_MASK)
                        .toInt().toShort() + (seed.toLong() xor KEY_MASK).toInt()).toShort().toInt()
                } else {
                    val bytes = tableData
                    val indexValue = indexKey
                    // With a byte table, a reflective method turns offset and indexKey into an
                    // index. The length is the unmasked byte at that index plus unmasked seed,
                    // truncated to 8 bits, so it can come out negative.
                    val position: Int = try {
                        var method = ClassResolver.methodCache.get(-1761808452)
                        if (method == null) {
                            val classId = 36 - signOf(ViewConfiguration.getScrollFriction())
                            val classKey = 1712 - KeyEvent.getModifierMetaStateMask().toByte()
                            val classTag = (signOf(Process.getElapsedCpuTime()) + 12248).toChar()
                            method = (ClassResolver.resolveClass(classId, classKey, classTag) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, offset, indexValue) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((bytes!![position].toLong() xor KEY_MASK).toInt().toByte() +
                        (seed.toLong() xor KEY_MASK).toInt()).toByte().toInt()
                }
            }
            // A zero or negative length leaves builder empty, so out receives an empty string.
            if (length > 0) {
                // The walk starts near the end of the string's slice and moves backward. For
                // example, offset 10, length 3, unmasked indexKey 0 and fromTable false give a
                // start of 11, and the loop then reads indices 11 and 10.
                state.index = offset + length - 2 + (indexKey.toLong() xor KEY_MASK).toInt() + (if (fromTable) 1 else 0)
                val appendValue = appendKey
                // The reflective appender receives state, step, appendKey and builder and returns
                // a StringBuilder; the first character is taken from state.current after this
                // call.
                val appender: Any? = try {
                    var method = ClassResolver.methodCache.get(-2088176149)
                    if (method == null) {
                        val owner = ClassResolver.resolveClass(
                            (Process.myTid() shr 22) + 35,
                            1114 - signOf(CdmaCellLocation.convertQuartSecToDecDegrees(0)),
                            KeyEvent.getDeadChar(0, 0).toChar(),
                        ) as Class<*>
                        val firstPart: Byte = 0
                        val secondPart = (firstPart + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        buildName(firstPart.toShort(), secondPart, (secondPart - 1).toShort(), nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                        )
                        ClassResolver.methodCache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, step, appendValue, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appender as StringBuilder).append(state.current)
                state.previous = state.current
                var data = tableData
                if (data != null) {
                    val source = data
                    data = ByteArray(source.size) { index -> (source[index].toLong() xor KEY_MASK).toInt().toByte() }
                }
                // Picks the byte table when tableData exists, otherwise shortTable; the unmasked
                // local copy serves only this null check.
                val useBytes = data != null
                state.count = 1
                // Produces length - 1 further characters after the first one.
                while (state.count < length) {
                    if (useBytes) {
                        val value = (tableData!![state.index--].toLong() xor KEY_MASK).toInt().toByte()
                        // Each character is the previous code plus ((entry + shift), truncated to
                        // the table width, XOR flip). For example, previous 'A' (65), entry 3,
                        // shift -1 and flip 0 give 65 + 2 = 67, which is 'C'.
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor flip.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.index--].toLong() xor KEY_MASK).toInt().toShort()
                        // Same rule as for the byte table, but with 16-bit truncation for
                        // shortTable entries.
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor flip.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        // Builds a method name from the name table.
        private fun buildName(start: Short, base: Byte, count: Short, out: Array<Any?>) {
            // The first character code is base + 108, and each later code adds the next nameData
            // byte, giving count * 4 + 1 characters. Both callers pass count 0, so the loop stops
            // after one character and never reads nameData.
            var value = base + 108
            // Reading starts at 4 - 3 * start, so start 0 begins at index 4 and start 1 at index
            // 1.
            var position = 4 - start * 3
            val size = count * 4 + 1
            val data = nameData
            val result = ByteArray(size)
            var index = 0
            // When nameData is null, the starting value becomes position plus size, and position
            // moves on by one.
            if (data == null) {
                val previous = position
                position++
                value = previous + size
            }
            while (true) {
                // Each byte keeps only the low 8 bits of the running value, so the value wraps
                // modulo 256.
                result[index] = value.toByte()
                if (++index == size) {
                    // Each byte becomes one character with a zero high byte.
                    out[0] = String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                val increment = data!![position]
                position++
                value += increment
            }
        }

        /**
         * Returns -1, 0 or 1 from plain comparisons.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * NaN fails both tests and yields -1; the Float overload below behaves the same way.
         */
        private fun signOf(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1
    }
}
