/*
 * Turns an upstream flow of arbitrary values into a flow of Booleans, and provides a one-shot
 * Boolean check on a UI state holder. ScreenStateFlow.collect wraps the downstream collector in a
 * ScreenStateCollector, so every upstream emission passes through ScreenState.evaluate before it
 * reaches downstream. HolderCheck emits a single value chosen by a type test on its holder. Each
 * companion keeps private helpers that rebuild strings through methods found by reflection, which
 * are resolved on a cache miss and stored in ReflectionCache.methodCache under fixed integer keys.
 * The companions also hold counters shared by every instance and advanced modulo 128 on each call,
 * and some methods throw depending on a counter's parity.
 */
package com.pelvinex.android.vdca.app.combine

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.codec.StringDecoder
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.rw.ScreenState

import java.lang.reflect.Method
import kotlin.math.sign

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every value of [flow] to the Boolean that [ScreenState] derives from it.
 */
internal class ScreenStateFlow(
    private val flow: Flow<Any?>,
    private val screenState: ScreenState
) : Flow<Boolean> {
    /**
     * Collection is cold: each call to collect starts a fresh collection of the upstream flow and
     * suspends until the upstream flow completes or the downstream collector throws.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ScreenStateCollector<Any?>(collector, screenState))
    }

    /**
     * Adapts the downstream Boolean collector so that it accepts upstream values of type T; it
     * keeps no state between emissions.
     */
    class ScreenStateCollector<T>(
        private val collector: FlowCollector<Boolean>,
        private val screenState: ScreenState
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Evaluation and emission run in order on the collecting coroutine, so a suspending
            // downstream collector holds back the upstream flow until it returns.
            collector.emit(ScreenState.evaluate(screenState, value))
        }

        companion object {
            @JvmField
            var nameBytes: ByteArray? = byteArrayOf()
            const val NAME_SEED = 110
            /**
             * decodeCounter and decodeShadow are shared by all instances and feed each other: each
             * is set from the other plus a constant, modulo 128, so both stay in 0..127.
             */
            private var decodeCounter = 0
            private var decodeShadow = 1
            private val encodedChars = charArrayOf()
            private val charKey = -8574316186188035773L

            /**
             * Decodes [length] characters of [encodedChars] starting at [offset] into out[0].
             */
            private fun decodeMessage(key: Char, length: Int, offset: Int, out: Array<Any?>) {
                // Works in two passes over the same DecodeState: the first fills values with one
                // transformed long per character, and the second narrows each long to a char.
                val state = DecodeState()
                val values = LongArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    val encoded = encodedChars[offset + state.index]
                    val mixed: Long
                    try {
                        // The class and name lookups run only when the cache has no entry for this
                        // key; the resolved Method is then stored under the same key for later
                        // iterations.
                        var method = ReflectionCache.methodCache.get(999228525)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                35 - View.MeasureSpec.getSize(0),
                                1499 - TextUtils.getCapsMode("", 0, 0),
                                (Drawable.resolveOpacity(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // With first = 0 the built name is one byte long, so decodeName
                            // returns after writing its starting value and never reads nameBytes.
                            decodeName(zero, one.toShort(), (one - 1).toByte(), name)
                            method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(999228525, method)
                        }
                        // The target is static (null receiver), takes the character code as an
                        // Int, and must return a boxed Long or the cast throws ClassCastException.
                        mixed = (method as Method).invoke(null, encoded.code) as Long
                    } catch (e: Throwable) {
                        // Method.invoke wraps a failure of the target in
                        // InvocationTargetException; rethrowing its cause surfaces the original
                        // exception, while lookup errors that have no cause propagate unchanged.
                        throw e.cause ?: e
                    }
                    val position = state.index.toLong()
                    val scrambled: Long
                    try {
                        var method = ReflectionCache.methodCache.get(-527659451)
                        if (method == null) {
                            val classSeed = 35 - TextUtils.getCapsMode("", 0, 0)
                            val classIndex = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 138
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.resolveClass(
                                classSeed,
                                classIndex,
                                (zoomControlsTimeout.sign - 1).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            // All-zero arguments also give a one-byte name, built without touching
                            // nameBytes.
                            decodeName(zero, zero.toShort(), zero, name)
                            method = type.getMethod(
                                name[0] as String,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(-527659451, method)
                        }
                        // Combines the first result with the character's position, the fixed
                        // charKey and the caller's key; the result is kept for the second pass.
                        scrambled = (method as Method).invoke(null, mixed, position, charKey, key.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[index] = scrambled
                    try {
                        // This key is shared with the second loop, so whichever loop resolves it
                        // first supplies the Method for both; nothing else in either loop changes
                        // state.index, so this call on state is what moves the loop forward.
                        var method = ReflectionCache.methodCache.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0') + 36,
                                TextUtils.indexOf("", "", 0) + 1817,
                                (Drawable.resolveOpacity(0, 0) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val chars = CharArray(length)
                state.index = 0
                val tick = decodeShadow + 115
                decodeCounter = tick % 128
                while (state.index < length) {
                    // toInt keeps the low 32 bits and toChar the low 16, so a long of 0x10041
                    // becomes the char 0x0041 and any higher bits are dropped.
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(-1155208053)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                35 - ExpandableListView.getPackedPositionType(0L),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1817,
                                ((ViewConfiguration.getTapTimeout() shr 16) + 53294).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-1155208053, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val text = String(chars)
                val tock = decodeCounter + 83
                decodeShadow = tock % 128
                // When the counter sum is even, the method throws before writing out[0], and the
                // caller receives no string.
                if (tock % 2 == 0) throw ArithmeticException("/ by zero")
                out[0] = text
            }

            /**
             * Builds a reflective method name from [nameBytes] into out[0].
             */
            private fun decodeName(first: Byte, second: Short, third: Byte, out: Array<Any?>) {
                // first = 0 gives a length of 1; any positive first makes the length negative, and
                // ByteArray then throws NegativeArraySizeException.
                var index = 4 - third * 4
                val table = nameBytes
                val length = 1 - first * 4
                var value = 122 - second * 5
                val bytes = ByteArray(length)
                val last = length - 1
                var pos = 0
                // A null table moves the starting value and index instead of failing here; the
                // later table!! read still throws NullPointerException for names longer than one
                // byte.
                if (table == null) {
                    value = -last + index
                    index++
                }
                // Each later byte is the previous value minus the next table entry, so the table
                // holds successive differences, and the loop ends once length bytes are written.
                while (true) {
                    bytes[pos] = value.toByte()
                    if (pos == last) {
                        // Each byte becomes the char with the same low 8 bits.
                        out[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    pos++
                    val step = table!![index]
                    index++
                    value = -step + value
                }
            }
        }
    }
}

/**
 * Emits true once when [holder] is not a [ReadableSource], false otherwise.
 */
internal class HolderCheck(
    private val holder: UiStateHolder<*>
) {
    /**
     * Picks false for a ReadableSource holder and true for anything else, then emits it once. If
     * the counter sum after emitting is even, it throws, so the value has already reached the
     * collector when the exception is raised.
     */
    suspend fun emitState(collector: FlowCollector<in Boolean>) {
        val entry = callShadow + 73
        callCounter = entry % 128
        val value: Boolean
        if (holder is ReadableSource) {
            val tick = callCounter + 69
            callShadow = tick % 128
            value = false
        } else {
            val tick = callShadow + 79
            callCounter = tick % 128
            value = true
        }
        collector.emit(value)
        val tock = callCounter + 37
        callShadow = tock % 128
        if (tock % 2 == 0) throw ArithmeticException("/ by zero")
        val exit = callShadow + 31
        callCounter = exit % 128
    }

    /**
     * trap is fixed from the counters before emitState runs; when it is set, the exception follows
     * a value that emitState has already emitted, unless emitState throws first.
     */
    suspend operator fun invoke(collector: FlowCollector<in Boolean>) {
        val tick = callShadow + 105
        callCounter = tick % 128
        val trap = tick % 2 != 0
        emitState(collector)
        if (trap) throw ArithmeticException("/ by zero")
        val tock = callShadow + 5
        callCounter = tock % 128
    }

    companion object {
        @JvmField
        var nameBytes: ByteArray? = byteArrayOf()
        const val NAME_SEED = 161
        private var decodeCounter = 0
        private var decodeShadow = 1
        /**
         * callCounter and callShadow are shared by every HolderCheck and updated on each call, so
         * the parity checks depend on how many calls came before.
         */
        private var callCounter = 0
        private var callShadow = 1
        /**
         * XORed with a fixed constant to form the key passed to StringDecoder.prepare, and passed
         * unchanged to the per-character transform.
         */
        private val messageKey = -7308654750071711116L

        /**
         * Decodes [text] with [key] into out[0], dropping the four leading key characters.
         */
        private fun decodeMessage(text: String?, key: Int, out: Array<Any?>) {
            // A null text is passed on as a null char array; on the non-null path, an even counter
            // sum makes the method throw NullPointerException after converting the text.
            val source: Any?
            if (text != null) {
                val tick = decodeCounter + 85
                decodeShadow = tick % 128
                if (tick % 2 == 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                source = text.toCharArray()
            } else {
                source = text
            }
            val chars = source as CharArray?
            val state = StringDecoder()
            // prepare returns the working array; its first four chars act as a repeating key and
            // are never overwritten, because the loop starts at index 4.
            val decoded = StringDecoder.prepare(messageKey xor 0xa4845e707fd12647uL.toLong(), chars, key)
            state.index = 4
            while (state.index < decoded.size) {
                val tick = decodeCounter + 101
                decodeShadow = tick % 128
                // position counts from zero over the payload: at index 4 it is 0, and at index 7
                // it is 3.
                state.position = state.index - 4
                val index = state.index
                // Each payload char is XORed with key char index % 4, so index 5 uses decoded[1]
                // and index 8 wraps to decoded[0].
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val position = state.position.toLong()
                val value: Char
                try {
                    var method = ReflectionCache.methodCache.get(95825501)
                    if (method == null) {
                        val classSeed = ExpandableListView.getPackedPositionType(0L) + 36
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.resolveClass(
                            classSeed,
                            1535 - uptimeMillis.sign,
                            Color.alpha(0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeName(zero, zero, zero, name)
                        method = type.getMethod(
                            name[0] as String,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(95825501, method)
                    }
                    // The static target receives the XORed code, the payload position and
                    // messageKey, and must return a boxed Char.
                    value = (method as Method).invoke(null, mixed, position, messageKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[index] = value
                try {
                    // Nothing else in the loop changes state.index, so this call on state is what
                    // moves the loop forward.
                    var method = ReflectionCache.methodCache.get(184394216)
                    if (method == null) {
                        val classSeed = 35 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        val classIndex = (ViewConfiguration.getLongPressTimeout() shr 16) + 540
                        val length = PointF.length(0.0f, 0.0f)
                        val type = ReflectionCache.resolveClass(
                            classSeed,
                            classIndex,
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        // third = 1 lowers the starting byte value by one; with first = 0 the name
                        // is still one byte long.
                        decodeName(zero, zero, (zero + 1).toByte(), name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(184394216, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Skips the four key chars, so a 9-char array yields a 5-char string and a 4-char
            // array an empty one; a shorter array gives a negative count, and the String
            // constructor throws.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds a reflective method name from [nameBytes] into out[0].
         */
        private fun decodeName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
            // value starts at 119 - third, the length is 3 * first + 1, and the table index starts
            // at 2 * second + 4; each later byte adds the next table entry to the previous value.
            var value = 119 - third
            val length = first * 3 + 1
            var index = second * 2 + 4
            val table = nameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var pos = 0
            // With no table, the starting value becomes index + last; a one-byte name is still
            // produced, but a longer one throws at table!!.
            if (table == null) {
                value = index + last
                index++
            }
            while (true) {
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // Each byte becomes the char with the same low 8 bits.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                pos++
                value += table!![index]
                index++
            }
        }
    }
}
