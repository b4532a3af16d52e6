/*
 * Adapts an ErrorHandler into a Function1 that turns a Throwable into a StringValue, presented as
 * a Kotlin function reference whose name and signature strings are built when the class is set up.
 * invoke hands the error to mapError, which calls handle on the bound receiver. The companion's
 * decode routine builds those strings: it offsets each input char, transforms it with charKey
 * through a reflectively found static helper, rotates and optionally reverses the array, and
 * writes the text to an out array. Helper Method objects are cached in ReflectionCache by integer
 * key. mapError, invoke and decode each update step counters held in the companion.
 */
package com.pelvinex.android.vdca.app.enroll2

import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.text.ErrorHandler
import com.pelvinex.mobileEnablement.uiUtil.StringValue
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * owner must be an ErrorHandler, since both call paths cast this.receiver to it; arity 1 and
 * ErrorHandler as owner class go to FunctionReferenceImpl.
 */
private class ThrowableToStringValue(
    owner: Any,
) : FunctionReferenceImpl(1, owner, ErrorHandler::class.java, referenceName(), referenceSignature(), 0),
    Function1<Throwable, Any?> {
    /**
     * Both branches get the result from ErrorHandler.handle on the receiver. With callSeed at 1,
     * step is 94, callStep becomes 94 and the parity test selects the first branch.
     */
    fun mapError(
        error: Throwable
    ): StringValue {
        val step = callSeed + 93
        callStep = step % 128
        val value: StringValue
        if ((if (step % 2 != 0) 1 else 0) != 1) {
            value = (this.receiver as ErrorHandler).handle(error)
        } else {
            value = (this.receiver as ErrorHandler).handle(error)
            val unused = 54 / 0
        }
        return value
    }

    /**
     * The result is mapError's StringValue; callSeed + 53 and callSeed + 57 each overwrite
     * callStep modulo 128. With callSeed at 1, nextStep is 58, the final test yields 1 and the
     * value is returned.
     */
    override fun invoke(throwable: Throwable): StringValue {
        val step = callSeed + 53
        callStep = step % 128
        val parity = step % 2
        val value = mapError(throwable)
        val nextStep = callSeed + 57
        callStep = nextStep % 128
        if ((if (nextStep % 2 != 0) 0 else 1) == 0) {
            throw NullPointerException()
        }
        return value
    }

    companion object {
        /**
         * Byte table read by decodeMethodName as successive increments of its running sum.
         */
        var methodNameBytes: ByteArray? = byteArrayOf()
        var methodNameSeed = 244
        /**
         * decodeStep and decodeSeed carry parity state between decode calls; decodeSeed is
         * rewritten at the end of each successful decode.
         */
        private var decodeStep = 0
        private var decodeSeed = 1
        private var callStep = 0
        private var callSeed = 1
        /**
         * Passed with each char code to the first reflective helper in decode.
         */
        private var charKey = 324602379

        /**
         * shift, length and rotation are small constants adjusted by platform query results; the
         * decoded text is read back from out[0] and interned.
         */
        private fun referenceName(): String {
            val shift = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 302
            val length = 8 - Gravity.getAbsoluteGravity(0, 0)
            val rotation = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 2
            val out = arrayOfNulls<Any>(1)
            decode(shift, length, rotation, true, "", out)
            return (out[0] as String).intern()
        }

        private fun referenceSignature(): String {
            val minVolume = AudioTrack.getMinVolume()
            // The nested if maps minVolume to its sign, -1, 0 or 1, before 293 is added; the same
            // pattern is used for fraction below.
            val shift = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 293
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val length = 77 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
            val rotation = KeyEvent.normalizeMetaState(0) + 10
            val out = arrayOfNulls<Any>(1)
            decode(shift, length, rotation, true, "", out)
            return (out[0] as String).intern()
        }

        /**
         * Returns nothing and writes the decoded string to out[0]. When length is positive,
         * encoded must be non-null and hold at least length chars, because source!! is indexed up
         * to length - 1.
         */
        private fun decode(
            shift: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?,
            out: Array<Any?>
        ) {
            // On a first call decodeSeed is 1, so startStep is 46, which is even, and no exception
            // is thrown.
            val startStep = decodeSeed + 45
            decodeStep = startStep % 128
            if ((if (startStep % 2 != 0) 1 else 0) == 1) {
                throw NullPointerException()
            }
            val source = encoded?.toCharArray()
            val state = DecodeState3()
            var result = CharArray(length)
            state.index = 0
            // The loop runs while state.index < length; the body never increments state.index
            // itself.
            while ((if (state.index < length) 71 else 26) != 26) {
                state.current = source!![state.index]
                // Each output char starts as the input char code plus shift, e.g. shift 2 turns
                // 'a' (97) into 'c' (99).
                result[state.index] = (shift + state.current.code).toChar()
                val position = state.index
                val current = result[position]
                val key = charKey
                val charValue: Char
                // Transforms the character with the key through a looked-up helper
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = current.code
                    // On a cache miss the class is resolved, a static method taking two ints is
                    // looked up and stored, so later chars and later calls reuse it.
                    var method = ReflectionCache.methods.get(1538736514)
                    if (method == null) {
                        val classId = ExpandableListView.getPackedPositionType(0L) + 35
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.resolveClass(
                            classId,
                            1749 - java.lang.Long.signum(elapsedRealtime),
                            (TextUtils.indexOf("", '0') + 40783).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(1538736514, method)
                    }
                    // The call is static, with a null receiver and the char code and charKey as
                    // arguments; the return value must be a Char or the cast throws.
                    charValue = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException, so
                    // rethrowing the cause brings up the helper's own exception; an exception with
                    // no cause is rethrown unchanged.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The helper's output replaces the offset char at the same position.
                result[position] = charValue
                // The looked-up helper steps state.index
                try {
                    // The same DecodeState is passed as both arguments; this cache key is shared
                    // with the reverse loop below.
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methods.get(1430869367)
                    if (method == null) {
                        val classId = Color.green(0) + 42
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val helperClass = ReflectionCache.resolveClass(
                            classId,
                            294 - java.lang.Long.signum(elapsedRealtimeNanos),
                            KeyEvent.getDeadChar(0, 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        // decodeMethodName writes the helper's name into nameOut, and getMethod
                        // then looks it up with two Object parameters.
                        decodeMethodName(zero.toShort(), zero.toShort(), zero, nameOut)
                        method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1430869367, method)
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
            // When rotation is positive the array is rotated left by rotation places, e.g. length
            // 5 and rotation 2 turn abcde into cdeab. rotation must not exceed length, or length -
            // state.shift goes negative and arraycopy throws.
            if ((if (rotation > 0) 56 else 61) != 61) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // The array is mirrored into a new buffer, e.g. cdeab becomes baedc.
            if (reverse) {
                val reverseStep = decodeSeed + 103
                decodeStep = reverseStep % 128
                val reverseParity = reverseStep % 2
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    // The looked-up helper steps state.index
                    try {
                        val args = arrayOf<Any?>(state, state)
                        // Same key as the forward loop, so a Method cached there is reused here.
                        var method = ReflectionCache.methods.get(1430869367)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val helperClass = ReflectionCache.resolveClass(
                                43 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 293,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toShort(), zero.toShort(), zero, nameOut)
                            method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods.put(1430869367, method)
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
                val endStep = decodeSeed + 97
                decodeStep = endStep % 128
                val endParity = endStep % 2
                // result now refers to the reversed buffer, which String(result) converts below.
                result = reversed
            }
            val decoded = String(result)
            // With decodeSeed at 1 and reverse set, decodeStep is 98 here, so finalStep is 169,
            // which is odd, and decodeSeed becomes 41 for the next call.
            val finalStep = decodeStep + 71
            decodeSeed = finalStep % 128
            if (finalStep % 2 == 0) {
                throw NullPointerException()
            }
            // If any earlier step throws, out is left untouched.
            out[0] = decoded
        }

        /**
         * Builds length * 2 + 1 chars as a running sum: the first byte is offset * 4 + 121 and
         * each later byte adds the next methodNameBytes entry, starting at index 4 - start * 2;
         * e.g. length 1 gives 3 bytes and reads two entries.
         */
        private fun decodeMethodName(offset: Short, length: Short, start: Byte, out: Array<Any?>) {
            val table = methodNameBytes
            var index = 4 - start * 2
            var value = offset * 4 + 121
            val size = length * 2 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            var position: Int
            // A null table adds the starting index to value and moves index one further, but the
            // loop still dereferences the table with !!, so that path finishes only when size is
            // 1.
            if (table == null) {
                val step = index
                position = 0
                index++
                value += step
            } else {
                position = 0
            }
            while (true) {
                // toByte keeps the low 8 bits, so the sum wraps, e.g. 300 becomes 44.
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // index advances in step with position, so the table needs size - 1 entries from
                // the starting index.
                val next = table!![index]
                position++
                index++
                value += next
            }
        }
    }
}
