/*
 * Holds a card expiry month and year as text and converts them to and from a date string using one
 * shared SimpleDateFormat in Locale.US. The date-string constructor parses into a one-based month
 * and a full year, and toString formats them back as the first day of that month. Parse and format
 * failures are logged through HttpLogger and leave empty text. The formatter's pattern is produced
 * when the class initialises, by decode. decode transforms characters through reflected helper
 * methods that ReflectionCache loads and stores under integer keys.
 */
package com.pelvinex.android.vdca.app.expiry

import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.logging3.HttpLogger
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.sign

/**
 * Month and year are kept exactly as supplied or parsed; nothing checks that they are numeric
 * until toString converts them.
 */
class ExpiryDate(month: String = "", year: String = "") {

    /**
     * Writable only inside the class, which the date-string constructor does after delegating to
     * the empty defaults.
     */
    var month: String = month
        private set

    var year: String = year
        private set

    /**
     * Delegates to this() first, so if parsing throws, month and year stay at their empty defaults
     * and the failure is only logged.
     */
    constructor(date: String) : this() {
        try {
            val parsed = dateFormat.parse(date)
            val calendar = Calendar.getInstance().apply { time = parsed }

            // Calendar.MONTH is zero-based, so a parsed January reads as 0 and is stored as "1";
            // YEAR is stored as the full calendar year.
            month = (calendar.get(Calendar.MONTH) + 1).toString()
            year = calendar.get(Calendar.YEAR).toString()
        } catch (e: Exception) {
            // Falls back to toString when the exception carries no message, so the logger always
            // receives text.
            HttpLogger.log(e.message ?: e.toString())
        }
    }

    /**
     * A non-numeric month or year makes toInt throw NumberFormatException, which is logged, and
     * the method then returns an empty string.
     */
    override fun toString(): String {
        var date = ""
        try {
            // Month goes back to zero-based, so "12" becomes 11. The day is forced to 1 so that a
            // current day such as 31 cannot roll a shorter target month into the next one; this
            // works because all fields are set before the Calendar recomputes its time.
            date = dateFormat.format(Calendar.getInstance().apply {
                set(Calendar.YEAR, year.toInt())
                set(Calendar.MONTH, month.toInt() - 1)
                set(Calendar.DAY_OF_MONTH, 1)
            }.time)
        } catch (e: Exception) {
            HttpLogger.log(e.message ?: e.toString())
        }

        return date
    }

    companion object {
        /**
         * Passed as the second int argument to the per-character helper in decode.
         */
        private const val SEED = 324602445
        private val methodNameBytes: ByteArray? = byteArrayOf()

        /**
         * Built once and shared by every ExpiryDate for both parsing and formatting; intern
         * returns the pooled instance of the decoded pattern text.
         */
        private val dateFormat = SimpleDateFormat(
            decode(
                ViewConfiguration.getGlobalActionKeyTimeout().sign + 218,
                TextUtils.indexOf("", '0') + 6,
                1 - ExpandableListView.getPackedPositionForGroup(0).sign,
                true,
                ""
            ).intern(),
            Locale.US
        )

        // Decodes an obfuscated string literal: shifts and maps each char, then optionally rotates and reverses.
        private fun decode(offset: Int, length: Int, rotation: Int, reverse: Boolean, encoded: String?): String {
            // A null encoded leaves chars null, so chars!! below throws NullPointerException
            // whenever length is positive; length must also not exceed the encoded text or
            // indexing fails.
            val chars = encoded?.toCharArray()
            // The loop never increments state.index itself; it depends on the reflected helper
            // called with state to advance it, so this state is shared between the method and that
            // helper.
            val state = DecodeState3()
            var decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                state.current = chars!![state.index]
                // First pass: each char code is shifted by offset before the helper transforms it.
                decoded[state.index] = (offset + state.current.code).toChar()
                val index = state.index
                val current = decoded[index]
                val seed = SEED
                val charValue: Char
                try {
                    // On a cache miss the class comes from ReflectionCache.loadClass, the static
                    // two-int method is resolved and stored under the same key, so later
                    // characters and calls reuse it.
                    var method: Any? = ReflectionCache.cache.get(1538736514)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            35 - (ViewConfiguration.getScrollBarSize() shr 8),
                            Process.getGidForName("") + 1749,
                            (40782 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1538736514, method)
                    }
                    // Static call with a null receiver, passing the shifted char code and SEED;
                    // its Char result replaces the shifted char.
                    charValue = (method as Method).invoke(null, current.code, seed) as Char
                } catch (e: Throwable) {
                    // Reflection wraps exceptions thrown by the helper, so the cause is rethrown
                    // when present to surface the helper's own exception.
                    throw e.cause ?: e
                }
                decoded[index] = charValue
                try {
                    var method: Any? = ReflectionCache.cache.get(1430869367)
                    if (method == null) {
                        val stateClass = ReflectionCache.loadClass(
                            41 - TextUtils.indexOf("", '0', 0, 0),
                            292 - KeyEvent.getModifierMetaStateMask().toByte(),
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        // The reverse loop uses the same cache key, so whichever loop runs first
                        // fills it for the other.
                        method = stateClass.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Left rotation by rotation places. For example, length 5 "ABCDE" with rotation 2
            // copies "AB" to the end and "CDE" to the front, giving "CDEAB". A rotation larger
            // than length makes arraycopy throw.
            if (rotation > 0) {
                state.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(decoded, 0, copy, 0, length)
                System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation)
                System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                // Reset because the first loop left state.index at length; the helper again
                // advances it.
                state.index = 0
                while (state.index < length) {
                    // Mirrors positions, so index 0 takes the last char.
                    reversed[state.index] = decoded[length - state.index - 1]
                    try {
                        var method: Any? = ReflectionCache.cache.get(1430869367)
                        if (method == null) {
                            val stateClass = ReflectionCache.loadClass(
                                41 - Process.getGidForName(""),
                                293 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                (TextUtils.lastIndexOf("", '0') + 1).toChar()
                            ) as Class<*>
                            method = stateClass.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = reversed
            }
            return String(decoded)
        }

        // Builds the name of a reflected helper method from the seed bytes.
        private fun decodeMethodName(lengthSeed: Short, valueSeed: Short, offsetSeed: Byte): String {
            val bytes = methodNameBytes
            var index = 4 - offsetSeed * 3
            val length = lengthSeed * 3 + 1
            var value = valueSeed * 2 + 121
            val out = ByteArray(length)
            val last = length - 1
            // When bytes is null the start value and index are shifted; a name longer than one
            // char would then reach bytes!! and throw.
            if (bytes == null) {
                value = index - value
                index++
            }
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    // Each byte is masked to 0..255 before becoming a char, so negative bytes map
                    // to the upper half rather than to negative codes.
                    return String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                }
                value += -bytes!![index]
                index++
                pos++
            }
        }
    }
}
