/*
 * Collects LookupStrategy steps in insertion order and runs them as a pipeline, where each step's
 * lookup receives the Bundle returned by the step before it, starting from an empty Bundle. The
 * first step must be added through startWith and every later one through appendStep. Breaking that
 * order, or calling run with no steps, throws a ModuleException whose message comes from the
 * companion's decode helper. A chain can be used only once, because run clears the steps while
 * started stays true, so create builds a fresh instance for each run.
 */
package com.pelvinex.android.vdca.app.bundle

import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.events5.Event
import com.pelvinex.android.vdca.app.events5.Listener
import com.pelvinex.android.vdca.app.events5.ModuleException
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.validation2.LookupStrategy
import java.lang.reflect.Method
import kotlin.math.sign

class StepChain {
    /**
     * Steps run in the order they were added, and run empties the list once every step has
     * returned.
     */
    private val steps = mutableListOf<LookupStrategy>()
    /**
     * Set by the first startWith and never reset, so a second startWith on the same instance
     * throws.
     */
    private var started = false

    @Suppress("UNCHECKED_CAST")
    fun startWith(step: LookupStrategy): StepChain {
        if (!started) {
            started = true
            steps.add(step)
        } else throw ModuleException(decode("", Process.getGidForName("") + 1).intern())
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun appendStep(step: LookupStrategy): StepChain {
        // A non-empty list means startWith has already run, so this check makes appendStep depend
        // on it.
        if (steps.isNotEmpty()) {
            steps.add(step)
        } else throw ModuleException(decode("", -1 - MotionEvent.axisFromString("")).intern())
        return this
    }

    suspend fun run(ctx: Listener<out Event>) {
        if (steps.isNotEmpty()) {
            var acc = Bundle()
            // The Bundle returned by the last step is neither kept nor returned.
            for (step in steps) acc = step.lookup(ctx, acc)
            // Reached only when every lookup returns normally; if one throws, the steps stay in
            // the list.
            steps.clear()
        } else throw ModuleException(decode("", 1 - ViewConfiguration.getZoomControlsTimeout().sign).intern())
    }

    companion object {
        private const val KEY = -8904415577857870773L

        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()

        fun create(): StepChain { return StepChain() }

        // Decodes an encrypted literal; each character step and the index advance run through reflectively loaded helpers.
        private fun decode(encoded: String?, seed: Int): String {
            // Holds the loop index and position. The second reflective helper receives this object
            // and is what moves index forward, so the loop can end only through that helper.
            val state = StringDecoder()
            val chars = StringDecoder.decrypt(KEY xor 0xa4845e707fd12647UL.toLong(), encoded?.toCharArray(), seed)
            // The first four decrypted characters are never output; they act as a repeating key
            // for the rest.
            state.index = 4
            while (state.index < chars.size) {
                state.position = state.index - 4
                val index = state.index
                // For example, at index 6 the character is XORed with chars[2] and position is 2.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val position = state.position.toLong()
                val decoded = try {
                    // Each helper Method is resolved once and stored in ReflectionCache under a
                    // fixed integer key, so later calls skip class loading and getMethod.
                    var method = ReflectionCache.cache.get(95825501)
                    if (method == null) {
                        val scale = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 36,
                            1534 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 0, 0), java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
                        ReflectionCache.cache.put(95825501, method)
                    }
                    (method as Method).invoke(null, mixed, position, KEY) as Char
                } catch (e: Throwable) {
                    // Unwraps the InvocationTargetException from invoke so the caller sees the
                    // helper's own exception.
                    throw e.cause ?: e
                }
                chars[index] = decoded
                try {
                    var method = ReflectionCache.cache.get(184394216)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - SystemClock.uptimeMillis().sign,
                            541 - SystemClock.uptimeMillis().sign,
                            Gravity.getAbsoluteGravity(0, 0).toChar()
                        ) as Class<*>
                        method = owner.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters; a decrypted array shorter than four gives a negative
            // length, and the String constructor throws.
            return String(chars, 4, chars.size - 4)
        }

        // Builds the name of a reflectively called helper method from the name table.
        private fun methodName(first: Byte, second: Byte, third: Byte): String {
            var value = 119 - second
            // With first set to 0 the length is 1, so the loop writes only the starting value (119
            // - second) and returns before reading nameBytes; both calls in decode pass first as
            // 0.
            val length = 1 - first * 4
            var offset = 3 - third * 3
            val bytes = nameBytes
            val out = ByteArray(length)
            // A null table shifts the starting value by offset, which is 3 when third is 0.
            if (bytes == null) {
                value += offset
            }
            var index = 0
            while (true) {
                val next = index + 1
                out[index] = value.toByte()
                if (next == length) {
                    // This String constructor widens each byte into a char whose high byte is
                    // zero.
                    return java.lang.String(out, 0).toString()
                }
                offset++
                value = bytes!![offset] + value
                index = next
            }
        }
    }
}
