/*
 * Formats phone-number input and tracks a cursor offset for it. formatText first runs
 * stripPattern, which rebuilds a regex pattern through decodeString from the companion's key
 * tables and reflectively resolved helper methods and removes its matches. applyPhoneMask then
 * lays the remaining characters out as (XXX) XXX-XXXX. onTextChanged stores an offset computed by
 * computeDelta from the edit's position and size, and adjustCursor applies that offset once,
 * clamps it and resets it, so a change is expected to be reported before the adjusted cursor is
 * requested. The offset field is the only per-instance state, and the key tables live in the
 * companion, shared by every instance.
 */
package com.pelvinex.android.vdca.app.stringcrypt

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState4
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method
import kotlin.ranges.coerceIn
import kotlin.text.Regex

/**
 * [TextFormatter] that lays out text as a phone number in the form `(XXX) XXX-XXXX`.
 */
class PhoneFormatter : TextFormatter {

    /** Signed cursor offset set by [onTextChanged]; cleared by [adjustCursor]. */
    private var offset = 0

    /**
     * Companion holding the key tables read by decodeString and decodeMethodName; keyB, keyC and
     * keyE are XORed with XOR_KEY before use, keeping the low 32 bits of the long result.
     */
    companion object {
        /**
         * keyBytes is the byte source decodeMethodName walks; it starts as an empty, non-null
         * array.
         */
        @JvmField
        val keyBytes: ByteArray? = ByteArray(0)
        @JvmField
        val keySeed: Int = 40
        /**
         * shortTable is read only on paths where keyData is null.
         */
        private var shortTable: ShortArray? = null
        private var keyB: Int = -924602556
        private var keyC: Int = -725918679
        private var keyE: Int = -472676452
        /**
         * When keyData is non-null, decodeString reads byte entries from it instead of shortTable.
         */
        private var keyData: ByteArray? = ByteArray(0)

        /** Mask applied to table entries and keys while decoding. */
        private const val XOR_KEY = -0x490619db371c50b6L

        /**
         * Rebuilds an encoded string from the key tables and reflective helpers and stores it
         * in [out] at index 0.
         */
        private fun decodeString(seed: Int, shift: Short, mask: Byte, modifier: Int, start: Int, out: Array<Any?>) {
            // state carries position, index and the current and last characters between the
            // reflective step and the loop below.
            val state = DecodeState4()
            val builder = StringBuilder()
            val b2 = keyB
            // count is the number of characters to produce, taken from a reflective int(int, int)
            // call on seed and keyB; a result of -1 sends it through the table lookup below.
            var count: Int = try {
                // The Method is resolved only when the cache returns nothing for this key, then
                // stored under it so later calls reuse it.
                var method: Any? = ReflectionCache.cache.get(-1761808452)
                if (method == null) {
                    // These calls contribute only the sign of their result, -1, 0 or 1, to the
                    // resolveClass arguments.
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.resolveClass(
                        View.MeasureSpec.getMode(0) + 35,
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1712,
                        ((if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 12249).toChar()
                    ) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(-1761808452, method)
                }
                (method as Method).invoke(null, seed, b2) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a thrown exception in InvocationTargetException, so
                // rethrowing the cause surfaces the helper's own exception; other failures are
                // rethrown unchanged.
                throw e.cause ?: e
            }
            val negative = if (count == -1) 1 else 0
            if (negative != 0) {
                // Each keyData byte is passed through a reflective int-to-byte method into a new
                // array; keyData itself is not modified, and an empty array yields an empty copy.
                var table = keyData
                if (table != null) {
                    val size = table.size
                    val bytes = ByteArray(size)
                    for (k in 0 until size) {
                        val value = table[k]
                        val converted: Byte = try {
                            var method: Any? = ReflectionCache.cache.get(-682599614)
                            if (method == null) {
                                val owner = ReflectionCache.resolveClass(
                                    View.getDefaultSize(0, 0) + 35,
                                    173 - Drawable.resolveOpacity(0, 0),
                                    KeyEvent.keyCodeFromString("").toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                // decodeMethodName receives -1, 0 and 1 here.
                                decodeMethodName(first, second.toInt(), (second + 1).toByte(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-682599614, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        bytes[k] = converted
                    }
                    table = bytes
                }
                // table is non-null whenever keyData was, so the shortTable branch runs only when
                // keyData is null.
                if (table != null) {
                    val source = keyData
                    val c1 = keyC
                    // position comes from the same reflective int(int, int) method, cached under
                    // the same key, applied to start and keyC.
                    val position: Int = try {
                        var method: Any? = ReflectionCache.cache.get(-1761808452)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                TextUtils.indexOf("", "") + 35,
                                1712 - TextUtils.lastIndexOf("", '0', 0, 0),
                                (12249 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
                            ) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(-1761808452, method)
                        }
                        (method as Method).invoke(null, start, c1) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The new count is the decoded keyData entry plus decoded keyB, truncated to a
                    // byte, so it lies in -128..127.
                    val sum = (source!![position].toLong() xor XOR_KEY).toInt().toByte() +
                        (keyB.toLong() xor XOR_KEY).toInt()
                    count = sum.toByte().toInt()
                } else {
                    // Without byte data, count is read from shortTable at start plus decoded keyC,
                    // then decoded keyB is added and the sum truncated to a short.
                    count = ((shortTable!![start + (keyC.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (keyB.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A count of zero or less skips decoding, so out[0] receives an empty string.
            if (count > 0) {
                // The loop reads entries backwards from this position, one per character after the
                // first; the extra 1 applies only when count came from the table lookup.
                state.position = start + count - 2 + (keyC.toLong() xor XOR_KEY).toInt() + (if (negative == 0) 0 else 1)
                val e1 = keyE
                // A third reflective method takes state, modifier, keyE and builder and returns a
                // StringBuilder, to which state.currentChar is appended as the first character.
                val result: Any? = try {
                    var method: Any? = ReflectionCache.cache.get(-2088176149)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(
                            35 - (android.os.Process.myTid() shr 22),
                            1114 - Gravity.getAbsoluteGravity(0, 0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(first, second.toInt(), second, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache.put(-2088176149, method)
                    }
                    (method as Method).invoke(null, state, modifier, e1, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.currentChar)
                state.lastChar = state.currentChar
                var table = keyData
                if (table != null) {
                    val size = table.size
                    val bytes = ByteArray(size)
                    var k = 0
                    while (k < size) {
                        bytes[k] = (table[k].toLong() xor XOR_KEY).toInt().toByte()
                        k++
                    }
                    table = bytes
                }
                // Non-null keyData selects byte entries; otherwise shortTable's short entries are
                // used.
                val useTable = if (table != null) 1 else 0
                state.index = 1
                // Each further character is the previous one plus ((entry + shift) xor mask), with
                // the entry decoded by XOR_KEY and narrowed to the table's element type; a
                // previous code of 100 and a term of 3 give 103.
                while (state.index < count) {
                    if (useTable != 0) {
                        val value = (keyData!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                        state.currentChar =
                            (state.lastChar.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor XOR_KEY).toInt().toShort()
                        state.currentChar =
                            (state.lastChar.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.lastChar = state.currentChar
                    state.index++
                }
            }
            // The caller supplies an array with at least one slot; on a normal return the result
            // is written here, even when empty.
            out[0] = builder.toString()
        }

        /** Builds a reflective method name from [keyBytes] and stores it in [out] at index 0. */
        private fun decodeMethodName(first: Byte, lengthSeed: Int, offset: Byte, out: Array<Any?>) {
            val source = keyBytes
            // sourceIndex is incremented before each read, so the first source byte used is at
            // first + 5.
            var sourceIndex = first + 4
            var value = 109 - offset
            // size is 1 - 2 * lengthSeed; both callers pass 0, giving a one-byte name, so the loop
            // stores value once and returns before reading source.
            val size = 1 - lengthSeed * 2
            val bytes = ByteArray(size)
            val last = size - 1
            val pos0 = 0
            var pos = pos0
            // With no source, the starting value becomes sourceIndex + last.
            if (source == null) {
                value = sourceIndex + last
            }
            // Each byte after the first is the previous value plus the next source byte, truncated
            // on store; ISO-8859-1 maps each byte to exactly one character.
            while (true) {
                sourceIndex++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                value += source!![sourceIndex]
            }
        }
    }

    /**
     * Records the cursor offset for the change described by the arguments.
     *
     * @param s      Current text.
     * @param start  Position in [s] where the change occurred.
     * @param before Number of characters that were replaced.
     * @param count  Number of new characters added.
     */
    override fun onTextChanged(s: String, start: Int, before: Int, count: Int) {
        // computeDelta already writes offset; this stores the same value again.
        offset = computeDelta(s, start, before, count)
    }

    /**
     * Lays out [text] as `(XXX) XXX-XXXX` after removing the characters matched by the
     * decoded pattern.
     */
    override fun formatText(text: String): String = applyPhoneMask(stripPattern(text))

    /**
     * Shifts [position] by the offset stored by [onTextChanged], clamps it to the length of
     * [text] and clears the offset.
     */
    override fun adjustCursor(text: String, position: Int): Int {
        // Example: position 3, offset 2 and text length 4 give 5, clamped to 4; results below zero
        // clamp to 0.
        val result = (position + offset).coerceIn(0, text.length)
        // Clearing makes the offset apply to one adjustment only; a second call without a new
        // change just clamps the position.
        offset = 0
        return result
    }

    /**
     * Internal delta computation for [onTextChanged].
     *
     * Sets the offset for single-character insertions at positions 0, 4 and 9 and for a
     * single-character deletion at position 1; any other change leaves it as it was.
     */
    fun computeDelta(s: CharSequence, start: Int, before: Int, count: Int): Int {
        // Each case matches one exact edit: one character typed at 0 gives 1, one deleted at 1
        // with length at least 2 gives -1, one typed at 4 with length above 4 gives 2, one typed
        // at 9 with length above 9 gives 1.
        when {
            start == 0 && before == 0 && count == 1 -> offset = 1

            start == 1 && s.length > 1 && before == 1 && count == 0 -> offset = -1

            start == 4 && s.length > 4 && before == 0 && count == 1 -> offset = 2

            start == 9 && s.length > 9 && before == 0 && count == 1 -> offset = 1

            else -> { /* no change */ }
        }
        // Returning the field means an unmatched edit yields the previous offset, which
        // onTextChanged then writes back unchanged.
        return offset
    }

    /** Removes every match of the decoded pattern from [s]. */
    private fun stripPattern(s: String): String {
        val sequence: CharSequence = s
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Each decode argument is a fixed constant shifted by the sign (-1, 0 or 1) of a runtime
        // value or by a call result.
        val seed = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 9
        val elapsedRealtime1 = SystemClock.elapsedRealtime()
        val shift = ((if (elapsedRealtime1 < 0L) -1 else if (elapsedRealtime1 == 0L) 0 else 1) - 1).toShort()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val mask = ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 81).toByte()
        val modifier = -724576379 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val start = -475591523 - TextUtils.getOffsetBefore("", 0)
        val decoded = arrayOfNulls<Any>(1)
        // Decoding runs on every call; nothing here keeps the pattern between calls.
        decodeString(seed, shift, mask, modifier, start, decoded)
        val pattern = (decoded[0] as String).intern()
        // The pattern is compiled on each call, and Regex throws if the decoded text is not valid
        // regex syntax.
        return Regex(pattern).replace(sequence, "")
    }

    /**
     * Apply the `(XXX) XXX-XXXX` layout character by character.
     *
     * Builds the result incrementally, so shorter input is laid out as far as it goes.
     */
    private fun applyPhoneMask(digits: String): String {
        // Example: "5551234567" becomes "(555) 123-4567", and "5551" becomes "(555) 1"; empty
        // input returns an empty string.
        val formatted = StringBuilder()
        for (i in digits.indices) {
            formatted.append(digits[i])
            when {
                // The parenthesis goes in front only after the first character is appended, so it
                // is never added for empty input.
                i == 0 && i < digits.length -> formatted.insert(0, "(")
                i == 2 && i < digits.length -> formatted.append(") ")
                i == 5 && i < digits.length -> formatted.append("-")
            }
        }
        // Characters past the tenth are appended with no further separators.
        return formatted.toString()
    }

}
