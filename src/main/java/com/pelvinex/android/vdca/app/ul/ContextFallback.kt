/*
 * Builds the error message thrown when a locale context is read without a provider, then throws
 * it. missingLocaleContext passes five platform-derived integers to decode. decode resolves static
 * methods by reflection through ReflectionCache and caches each one under a fixed key. It first
 * asks one method for the message length, reading it from the tables instead when told to, then
 * gets the first character from another method. Each further character comes from the previous one
 * plus a masked table entry read backward. methodName supplies reflective method names as running
 * sums over nameBytes.
 */
package com.pelvinex.android.vdca.app.ul

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * XORed with keys and table entries as a Long; only the low bits kept by the following toInt,
 * toShort or toByte reach the result.
 */
private val MASK = 0xB6F9E624C8E3AF4AuL.toLong()
private val baseKey = -924602554
private val indexKey = -693901359
private val seedKey = 1337309281
private val table: ByteArray? = byteArrayOf()
/**
 * Read only when table is null; table takes precedence in every branch of decode.
 */
private val shortTable: ShortArray? = null
private val nameBytes: ByteArray? = byteArrayOf()

/** Default of [LocalLocaleContext]: fails when no [LocaleProvider] is above the caller. */
internal fun missingLocaleContext(): Context {
    // Each argument is a fixed offset shifted by the sign or upper bits of a platform call's
    // result, and the decoded text is interned before use.
    val message = decode(
        -12 - floatSign(AudioTrack.getMaxVolume()),
        (-52 - java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0))).toShort(),
        floatSign(TypedValue.complexToFloat(0)).toByte(),
        2024401185 - floatSign(AudioTrack.getMinVolume()),
        -507529371 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
    ).intern()
    // Thrown as IllegalStateException, so reading LocalLocaleContext outside a LocaleProvider
    // fails at that read.
    throw IllegalStateException(message)
}

/**
 * NaN fails both comparisons and yields -1.
 */
private fun floatSign(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

/** Runs a reflective call, rethrowing the cause of any failure. */
private inline fun <T> unwrapped(call: () -> T): T =
    try {
        call()
    } catch (e: Throwable) {
        // Method.invoke wraps exceptions thrown by the target, so the cause is rethrown when
        // present; a failure with no cause is rethrown as is.
        throw e.cause ?: e
    }

/** Builds the failure message from the encoded tables. */
private fun decode(start: Int, offset: Short, mask: Byte, seed: Int, position: Int): String {
    val state = DecodeState()
    val builder = StringBuilder()
    var length = unwrapped {
        // Lookups are cached by integer key; this key is shared with the index lookup further
        // down, so whichever runs first resolves the method for both.
        var method: Any? = ReflectionCache.methodCache.get(-1761808452)
        if (method == null) {
            method = (ReflectionCache.loadClass(
                Color.rgb(0, 0, 0) + 16777251,
                Process.getGidForName("") + 1714,
                (java.lang.Long.signum(Process.getElapsedCpuTime()) + 12248).toChar(),
            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(-1761808452, method)
        }
        (method as Method).invoke(null, start, baseKey) as Int
    }
    // A returned length of -1 means the real length must be read from the tables instead.
    val inverted = length == -1
    if (inverted) {
        val source = table
        val bytes = if (source != null) {
            ByteArray(source.size) { index ->
                unwrapped {
                    var method: Any? = ReflectionCache.methodCache.get(-682599614)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            36 - floatSign(AudioTrack.getMaxVolume()),
                            173 - Color.blue(0),
                            (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                        ) as Class<*>).getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-682599614, method)
                    }
                    (method as Method).invoke(null, source[index].toInt()) as Byte
                }
            }
        } else {
            null
        }
        // Without converted bytes the length comes from shortTable at position plus the unmasked
        // indexKey; otherwise a reflective call maps position to a table index. In both cases the
        // unmasked baseKey is added and the sum truncated.
        length = if (bytes == null) {
            ((shortTable!![position + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
                (baseKey.toLong() xor MASK).toInt()).toShort().toInt()
        } else {
            val tableBytes = table
            val index = unwrapped {
                var method: Any? = ReflectionCache.methodCache.get(-1761808452)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        34 - MotionEvent.axisFromString(""),
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 1713,
                        (12249 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-1761808452, method)
                }
                (method as Method).invoke(null, position, indexKey) as Int
            }
            ((tableBytes!![index].toLong() xor MASK).toInt().toByte() +
                (baseKey.toLong() xor MASK).toInt()).toByte().toInt()
        }
    }
    if (length > 0) {
        // Starting point of the backward walk; the inverted case starts one entry later.
        state.index = position + length - 2 + (indexKey.toLong() xor MASK).toInt() + (if (inverted) 1 else 0)
        // Places the first character, derived from the seed, into state.current.
        val output = unwrapped {
            var method: Any? = ReflectionCache.methodCache.get(-2088176149)
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    35 - java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0)),
                    1114 - floatSign(TypedValue.complexToFraction(0, 0f, 0f)),
                    (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                ) as Class<*>).getMethod(
                    methodName(0, 1, 0),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Any::class.java,
                )
                ReflectionCache.methodCache.put(-2088176149, method)
            }
            (method as Method).invoke(null, state, seed, seedKey, builder)
        }
        (output as StringBuilder).append(state.current)
        state.previous = state.current
        val source = table
        val decoded = if (source != null) {
            ByteArray(source.size) { index -> (source[index].toLong() xor MASK).toInt().toByte() }
        } else {
            null
        }
        // Only whether table is non-null matters here; the loop reads table directly.
        val useBytes = decoded != null
        state.count = 1
        // count starts at 1 because the first character is already appended, so a length of 3
        // reads two entries, at state.index and then one below it.
        while (state.count < length) {
            if (useBytes) {
                val value = (table!![state.index--].toLong() xor MASK).toInt().toByte()
                // Each character is a delta on the previous one: with previous code 100, (value +
                // offset) as a byte equal to 5 and mask 3, 5 xor 3 is 6, giving code 106. The byte
                // sum wraps and sign-extends, so deltas can be negative.
                state.current = (state.previous.code + ((value + offset).toByte().toInt() xor mask.toInt())).toChar()
            } else {
                val value = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                state.current = (state.previous.code + ((value + offset).toShort().toInt() xor mask.toInt())).toChar()
            }
            builder.append(state.current)
            state.previous = state.current
            state.count++
        }
    }
    return builder.toString()
}

/** Builds a reflective method name from [nameBytes]. */
private fun methodName(length: Int, base: Int, start: Int): String {
    // position and size scale by four; a length of 0 gives a single-byte buffer that returns
    // before any nameBytes entry is read.
    var position = 4 - start * 4
    val size = length * 4 + 1
    val source = nameBytes
    var value = base + 108
    val buffer = ByteArray(size)
    val last = size - 1
    var index = 0
    if (source == null) {
        value = last + position++
    }
    // Each byte after the first is the previous value plus the next source byte, so the name is a
    // running sum; the loop exits once the last slot is written.
    while (true) {
        buffer[index] = value.toByte()
        if (index == last) {
            // Masking with 0xFF maps each byte to a character from 0 to 255 rather than a negative
            // code.
            return String(CharArray(size) { (buffer[it].toInt() and 0xFF).toChar() })
        }
        val step = source!![position]
        index++
        position++
        value += step
    }
}
