/*
 * Decodes text one char at a time. A method found by reflection maps each char code, together with
 * a DecodeState seeded by the caller, to a Long. That Long is XORed with a fixed mask and later
 * narrowed to a char. A second reflective method moves the state index. unscrambleBytes builds the
 * lookup name from scrambleKey. The counters and the key belong to the object and are changed on
 * every call without synchronization.
 */
package com.pelvinex.android.mep.enrollment

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState8
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * GatewayResultCoroutine — string decoders of the coroutine that processes a gateway request.
 * The per-char steps are looked up reflectively and cached in [ReflectionCache].
 */
object GatewayResultCoroutine {
    /**
     * Combined at each use with another 64-bit constant; the result is the same on every call, so
     * each decoded Long is XORed with one fixed mask.
     */
    private var keyMask = -6352460853024506027L

    var scrambleKey: ByteArray? = byteArrayOf()
    var scrambleSeed: Int = 235
    private var counterA: Int = 0
    private var counterB: Int = 1

    /**
     * Decodes [cipher] char by char with the given [seed] and stores the text in `output[0]`.
     */
    private fun unscrambleText(
        cipher: String?,
        seed: Int,
        output: Array<Any?>
    ) {
        val entryStep = counterB + 87
        counterA = entryStep % 128
        if (entryStep % 2 != 0) {
            3 / 0
        }
        // A null cipher throws NullPointerException here.
        val chars = cipher!!.toCharArray()
        val parseStep = counterA + 23
        counterB = parseStep % 128
        val state = DecodeState8()
        // The seed is set before the first per-char call, so the reflective method can read it
        // from the state.
        state.seed = seed
        val length = chars.size
        val decoded = LongArray(length)
        state.index = 0
        // First pass: it fills decoded for every position and relies on the reflective step to
        // advance state.index.
        while (state.index < chars.size) {
            val step = counterA + 83
            counterB = step % 128
            val position = state.index
            val ch = chars[state.index]
            val value = try {
                // Resolved once and cached under this id; the same cache entry serves every later
                // char and call.
                var method = ReflectionCache.methodCache.get(459106349)
                if (method == null) {
                    val cls = ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionChild(0L) + 36,
                        ExpandableListView.getPackedPositionChild(0L) + 1290,
                        (-16716209 - Color.rgb(0, 0, 0)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    unscrambleBytes(0, 0, 0, name)
                    method = cls.getMethod(name[0] as String, Int::class.java, Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(459106349, method)
                }
                (method as Method).invoke(null, ch.code, state, state) as Long
            } catch (e: Throwable) {
                // Rethrows the cause, so callers see the invoked method's own exception rather
                // than the reflection wrapper.
                throw e.cause ?: e
            }
            decoded[position] = value xor (keyMask xor 0x8cdfb8acae1b65aL)
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        35 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (ViewConfiguration.getTouchSlop() shr 8) + 1887,
                        (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(length)
        // The index is reset because the second pass walks the same positions again.
        state.index = 0
        while (state.index < chars.size) {
            // Narrowing keeps the low 16 bits; e.g. 0x10041 becomes 0x0041, the char 'A'.
            result[state.index] = decoded[state.index].toInt().toChar()
            try {
                var method = ReflectionCache.methodCache.get(1192222371)
                if (method == null) {
                    method = (ReflectionCache.resolveClass(
                        SystemClock.elapsedRealtimeNanos().compareTo(0L) + 34,
                        1886 - TextUtils.lastIndexOf("", '0'),
                        TextUtils.getTrimmedLength("").toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1192222371, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val text = String(result)
        val exitStep = counterA + 55
        counterB = exitStep % 128
        if (exitStep % 2 == 0) {
            throw NullPointerException()
        }
        // output[0] is written only after both passes have finished, so it is left unchanged if a
        // step throws.
        output[0] = text
    }

    /**
     * Builds a short name from [scrambleKey], starting at a value derived from [base] and adding key bytes.
     */
    private fun unscrambleBytes(
        keyOffset: Int,
        base: Byte,
        count: Short,
        output: Array<Any?>
    ) {
        val key = scrambleKey
        // With keyOffset 0 and count 0, keyIndex is 4 and size is 1, so one byte is stored and no
        // key byte is read.
        var keyIndex = keyOffset * 3 + 4
        var value = 114 - base * 4
        val size = count * 4 + 1
        val bytes = ByteArray(size)
        var position = 0
        // A null key replaces the start value with keyIndex + size; longer names then throw at
        // key!!.
        if (key == null) {
            value = keyIndex + size
            keyIndex++
        }
        while (true) {
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == size) {
                output[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val keyByte = key!![keyIndex]
            keyIndex++
            position = next
            // Unlike the other decoder, key bytes are added, and each sum is truncated to a byte
            // when stored.
            value = keyByte + value
        }
    }
}
