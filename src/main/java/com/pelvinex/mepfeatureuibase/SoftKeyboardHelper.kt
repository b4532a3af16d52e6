/*
 * Shows or hides the soft keyboard for a view, and picks the first non-blank conversion of a
 * string key from a list of converters. The keyboard path gets the system service name from
 * decode. decode pushes each character through two methods looked up by reflection, caches them in
 * ReflectionCache under fixed integer keys, and XORs each result with a mask. decodeName builds
 * the name of the first of those methods from decodeTable. The top-level counters are shared,
 * unsynchronized state that every call advances modulo 128.
 */
package com.pelvinex.mepfeatureuibase

import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.codec.DecoderState
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/** Table read by [decodeName]. */
@JvmField
var decodeTable: ByteArray? = byteArrayOf()

// Step counters used by the decoder.
private var decodeStepA: Int = 0

private var decodeStepB: Int = 1

// Step counters; the parity checks made against them are never met.
private var sequenceA: Int = 0

private var sequenceB: Int = 1

/**
 * XORed with a second constant to form the one mask applied to every character in decode.
 */
private val keyMask: Long = -510506404397284028L

/**
 * Set software keyboard to show/hide
 */
fun View.setKeyboardVisible(show: Boolean) {
    val step = sequenceB + 103
    sequenceA = step % 128
    val serviceName = arrayOfNulls<Any>(1)
    // decode writes its result into the one-slot array, which is then cast to String and interned.
    decode("", 63900 - TextUtils.indexOf("", '0'), serviceName)
    // The !! and the cast make this throw if the service is missing or of another type.
    val manager = context.getSystemService((serviceName[0] as String).intern())!! as InputMethodManager
    if (!show) {
        // Hiding relies on the view's window token, so it cannot hide the keyboard while the view
        // is not attached to a window.
        manager.hideSoftInputFromWindow(windowToken, 0)
        val next = sequenceA + 35
        sequenceB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return
    }
    // SHOW_IMPLICIT is not an explicit user request, so the system may decline to show the
    // keyboard.
    manager.showSoftInput(
        this,
        InputMethodManager.SHOW_IMPLICIT,
    )
}

/**
 * Extension function which converts the [stringKey] with each [StringConverter]
 * of the list in turn.
 *
 * @param stringKey  key-name of the string resource
 * @return  the first converted value which is not blank; otherwise the last
 *          converted value, or an empty string if that was null or the list is empty.
 */
fun List<StringConverter>.firstNonBlankValue(
    stringKey: String,
): String {
    // Returned unchanged when the list is empty or the last value is null.
    var result = ""
    val iterator = iterator()
    var value: String? = null
    var found = false
    // Calls the converters in order and stops at the first non-blank result. Otherwise value keeps
    // the last converter's output, so [null, " "] returns " " while [" ", null] returns "".
    do {
        if (!iterator.hasNext()) {
            break
        }
        value = iterator.next().convert(stringKey)
        if (value != null) {
            if (!value.isBlank()) {
                val step = sequenceA + 41
                sequenceB = step % 128
                found = true
                // continue jumps to the while test, which ends the loop because found is now true.
                continue
            }
            val step = sequenceA + 19
            sequenceB = step % 128
        } else {
            val step = sequenceB + 77
            sequenceA = step % 128
        }
        found = false
    } while (!found)
    // A null value here means the list was empty or its last converter returned null.
    if (value == null) {
        val step = sequenceB + 119
        sequenceA = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    } else {
        result = value
    }
    val step = sequenceA + 37
    sequenceB = step % 128
    return result
}

/** Decodes [encoded] with the given [seed]; the resulting string is stored in out[0]. */
private fun decode(encoded: String, seed: Int, out: Array<Any?>) {
    val chars = encoded.toCharArray()
    val state = DecoderState()
    state.seed = seed
    val length = chars.size
    // The first pass fills one mixed Long per character, and the second pass turns each into a
    // char.
    val values = LongArray(length)
    state.index = 0
    // The loop has no increment of its own, so it moves on only when the second reflected call
    // updates state.index.
    while (state.index < chars.size) {
        decodeStepB = (decodeStepA + 21) % 128
        val index = state.index
        val ch = chars[state.index]
        val mixed: Long = try {
            val args = arrayOfNulls<Any>(3)
            args[2] = state
            args[1] = state
            args[0] = ch.code
            // Looked up once and cached under 459106349, so later characters reuse the same
            // Method.
            var method: Any? = ReflectionCache.methods.get(459106349)
            if (method == null) {
                val type = ReflectionCache.loadClass(
                    TextUtils.indexOf("", "", 0) + 35,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1289,
                    (ExpandableListView.getPackedPositionChild(0L) + 61008).toChar(),
                ) as Class<*>
                val zero: Byte = 0
                val name = arrayOfNulls<Any>(1)
                // With every argument zero, decodeName returns a one-character name and never
                // reads decodeTable.
                decodeName(zero.toInt(), zero.toShort(), zero.toShort(), name)
                method = type.getMethod(
                    name[0] as String,
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                    Any::class.java,
                )
                ReflectionCache.methods.put(459106349, method)
            }
            (method as Method).invoke(null, *args) as Long
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so the underlying cause
            // is rethrown when there is one.
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
        values[index] = mixed xor (keyMask xor 0x8cdfb8acae1b65aL)
        try {
            val args = arrayOf<Any?>(state, state)
            // The second method takes the state twice and its result is ignored. It is cached
            // under 1192222371.
            var method: Any? = ReflectionCache.methods.get(1192222371)
            if (method == null) {
                method = (
                    ReflectionCache.loadClass(
                        Color.alpha(0) + 35,
                        1887 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        TextUtils.indexOf("", "").toChar(),
                    ) as Class<*>
                    ).getMethod("", Any::class.java, Any::class.java)
                ReflectionCache.methods.put(1192222371, method)
            }
            (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            val cause = e.cause
            if (cause != null) {
                throw cause
            }
            throw e
        }
    }
    val result = CharArray(length)
    state.index = 0
    // step only feeds decodeStepA and does not affect the decoded text.
    var step = decodeStepB + 59
    while (true) {
        decodeStepA = step % 128
        if (state.index < chars.size) {
            // toInt keeps the low 32 bits and toChar the low 16, so each character is the low 16
            // bits of its mixed value.
            result[state.index] = values[state.index].toInt().toChar()
            try {
                val args = arrayOf<Any?>(state, state)
                var method: Any? = ReflectionCache.methods.get(1192222371)
                // Uses the same cache key as the first pass, so this branch runs only when that
                // entry is still missing.
                if (method == null) {
                    val first = 34 - TextUtils.indexOf("", '0', 0, 0)
                    val second = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1887
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = (
                        ReflectionCache.loadClass(
                            first,
                            second,
                            (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar(),
                        ) as Class<*>
                        ).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1192222371, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            step = decodeStepB + 69
            continue
        }
        out[0] = String(result)
        return
    }
}

/** Builds a short name from [decodeTable]; the result is stored in out[0]. */
private fun decodeName(base: Int, offset: Short, count: Short, out: Array<Any?>) {
    // Starting byte value: 114 minus four times base.
    var value = 114 - base * 4
    val table = decodeTable
    // Index into decodeTable, incremented before each read, so the first read is at 4 - 4 *
    // offset.
    var position = 3 - offset * 4
    // Output length: count 0 gives one byte, and count -1 gives three bytes, which read the table
    // twice.
    val size = 1 - count * 2
    val bytes = ByteArray(size)
    val last = size - 1
    var i: Int
    // A null table adds position to the starting value. In that case only a one-byte result avoids
    // reading the table.
    if (table == null) {
        value += position
        i = 0
    } else {
        i = 0
    }
    while (true) {
        // Each byte is the running sum truncated to 8 bits.
        bytes[i] = value.toByte()
        position++
        val next = i + 1
        // Returns after the last byte, so the table is read size - 1 times.
        if (i == last) {
            // ISO_8859_1 maps each byte to exactly one char, so the name has size characters.
            out[0] = String(bytes, Charsets.ISO_8859_1)
            return
        }
        // Each following byte adds the next table entry to the running sum.
        value += table!![position]
        i = next
    }
}
