/*
 * Returns three constructor strings and an optional map through the EventData2 getters, while the
 * title, the type and three extra keys and values are rebuilt at call time by decodeString, which
 * writes each string into a one-slot array. Every getter first steps the companion counters stateA
 * and stateB by a constant modulo 128 and branches on the parity of the sum, so the counter values
 * depend on the order of earlier calls made through any instance. getExtras merges getParameters
 * with three pairs built from decoded strings, getSource and tertiaryValue. decodeString looks up
 * its helper methods by reflection once per cache key and reuses them afterwards.
 */
package com.pelvinex.android.vdca.app.crypto7

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics9.EventData2
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState3
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Holds three strings and an optional map given at construction; all are private vals and none is
 * reassigned.
 */
class SecureConfig(
    private val primaryValue: String,
    private val secondaryValue: String,
    private val tertiaryValue: String,
    private val extraMap: Map<String, Any?>?
) : EventData2 {
    override fun getId(): String {
            // getId returns primaryValue on both parity branches; the counter step only updates
            // stateB.
            val counter = stateA + 123
            stateB = counter % 128
            val result: String
            if (counter % 2 != 0) {
                result = primaryValue
            } else {
                result = primaryValue
                99 / 0
            }
            return result
        }

    override fun getTitle(): String {
            val counter = stateB + 29
            stateA = counter % 128
            // args is an out-parameter: decodeString writes the decoded String into args[0], which
            // is cast and interned below.
            val args = arrayOfNulls<Any>(1)
            if (counter % 2 != 0) {
                // The two branches pass different offset, length and rotation expressions, so the
                // decoded title depends on the parity of counter.
                decodeString(
                    12 shr MotionEvent.axisFromString(""),
                    39 shr View.MeasureSpec.getMode(0),
                    2 ushr (KeyEvent.getMaxKeyCode() shr 102),
                    false, "", args
                )
            } else {
                decodeString(
                    112 - MotionEvent.axisFromString(""),
                    9 - View.MeasureSpec.getMode(0),
                    2 - (KeyEvent.getMaxKeyCode() shr 16),
                    false, "", args
                )
            }
            // intern returns the pooled instance, so equal decoded titles share one String object.
            val result = (args[0] as String).intern()
            val next = stateB + 11
            stateA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

    override fun getType(): String {
            val counter = stateA + 51
            stateB = counter % 128
            val args = arrayOfNulls<Any>(1)
            decodeString(
                113 - TextUtils.getCapsMode("", 0, 0),
                8 - TextUtils.lastIndexOf("", '0'),
                2 - (ViewConfiguration.getTapTimeout() shr 16),
                false, "", args
            )
            // Same out-parameter pattern as getTitle, with a single decode call that does not
            // branch on parity.
            val result = (args[0] as String).intern()
            val next = stateA + 107
            stateB = next % 128
            if (next % 2 == 0) {
                92 / 0
            }
            return result
        }

    override fun getSource(): String {
            // The previous stateB is read once so that both steps derive from the same base. For
            // example, with stateB at 1, stateA becomes 104 and then 90.
            val previous = stateB
            val counter = previous + 103
            stateA = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            val result = secondaryValue
            val next = previous + 89
            stateA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

    override fun getParameters(): Map<String, Any?> {
            val counter = stateA + 13
            var next = counter % 128
            stateB = next
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            // A null extraMap is replaced by an empty map, so callers never receive null; a
            // non-null map is returned as the same reference.
            var result = extraMap
            if (result == null) {
                next += 53
                stateA = next % 128
                if (next % 2 != 0) {
                    result = emptyMap()
                    11 / 0
                } else {
                    result = emptyMap()
                }
                val after = stateA + 43
                stateB = after % 128
            }
            val last = stateA + 53
            stateB = last % 128
            if (last % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

    override fun getExtras(): Map<String, Any?> {
            val counter = stateA + 97
            stateB = counter % 128
            // getParameters updates the counters itself, so one getExtras call moves stateA and
            // stateB more than once.
            val map = getParameters()

            val firstArgs = arrayOfNulls<Any>(1)
            decodeString(
                Color.green(0) + 112,
                10 - TextUtils.indexOf("", '0'),
                View.resolveSizeAndState(0, 0, 0) + 6,
                false, "", firstArgs
            )
            val first = (firstArgs[0] as String).intern() to getSource()

            val secondArgs = arrayOfNulls<Any>(1)
            // This is the only decode in the class that passes reverse as true, so its characters
            // are reversed after any rotation.
            decodeString(
                112 - (ViewConfiguration.getLongPressTimeout() shr 16),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 11,
                5 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                true, "", secondArgs
            )
            val second = (secondArgs[0] as String).intern() to tertiaryValue

            val keyArgs = arrayOfNulls<Any>(1)
            decodeString(
                113 - (Process.myTid() shr 22),
                8 - TextUtils.lastIndexOf("", '0', 0, 0),
                2 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                false, "", keyArgs
            )
            val thirdKey = (keyArgs[0] as String).intern()
            val valueArgs = arrayOfNulls<Any>(1)
            decodeString(
                AndroidCharacter.getMirror('0').code + 54,
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 13,
                java.lang.Long.signum(SystemClock.elapsedRealtime()),
                false, "", valueArgs
            )
            val third = thirdKey to (valueArgs[0] as String).intern()

            // Map plus builds a new read-only map in which the three new pairs replace any equal
            // keys from the parameters; the parameter map itself is not changed.
            val result = map + mutableMapOf<String, Any?>(first, second, third)
            val next = stateA + 91
            stateB = next % 128
            return result
        }

    companion object {
        /**
         * JvmField exposes these as plain static fields with no Kotlin accessors.
         */
        @JvmField
        val decodeSeed = 156
        @JvmField
        var decodeTable: ByteArray? = byteArrayOf()
        /**
         * sharedKey is passed as the second argument to the per-character mixing method for every
         * character decoded.
         */
        private var sharedKey = 324602566
        private var callCounter = 0
        private var stateB = 1
        private var stateA = 0
        private var nextCallCounter = 1

        // Decodes an obfuscated string and stores the result in args[0].
        private fun decodeString(
            charOffset: Int,
            length: Int,
            rotation: Int,
            reverse: Boolean,
            encoded: String?,
            args: Array<Any?>
        ) {
            // inputChars is read with a non-null assertion inside the loop, so a null encoded
            // input only completes when length is zero or less.
            val inputChars: CharArray? = if (encoded != null) {
                val counter = callCounter + 117
                nextCallCounter = counter % 128
                encoded.toCharArray()
            } else {
                null
            }
            val state = DecodeState3()
            // output holds exactly length chars; a negative length makes the CharArray constructor
            // throw NegativeArraySizeException.
            var output = CharArray(length)

            state.index = 0
            while (state.index < length) {
                val counter = callCounter + 89
                nextCallCounter = counter % 128
                state.currentChar = inputChars!![state.index]
                // Each input char is shifted by charOffset before mixing: an offset of 112 and an
                // input code of 1 give 113. toChar keeps only the low 16 bits.
                output[state.index] = (charOffset + state.currentChar.code).toChar()
                val position = state.index
                val current = output[position]
                val key = sharedKey
                val mixed = try {
                    val mixArgs = arrayOfNulls<Any>(2)
                    mixArgs[1] = key
                    mixArgs[0] = current.code
                    // The reflective method is cached under a fixed int key. The first call
                    // resolves its class and looks up a static two-int method; later calls reuse
                    // the cached Method, which is invoked with a null receiver and whose result is
                    // cast to Char.
                    var method = ReflectionCache.methodCache.get(1538736514)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.resolveClass(
                            java.lang.Long.signum(packedPosition) + 35,
                            View.MeasureSpec.getMode(0) + 1748,
                            (40782 - Color.alpha(0)).toChar()
                        ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                        ReflectionCache.methodCache.put(1538736514, method)
                    }
                    (method as Method).invoke(null, *mixArgs) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // so rethrowing the cause surfaces the target's own exception.
                    throw e.cause ?: e
                }
                output[position] = mixed

                // Advances the decode state to the next position
                try {
                    // The same DecodeState is passed as both arguments. Nothing else in this loop
                    // changes state.index, so the loop relies on this call to advance it.
                    val advanceArgs = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.methodCache.get(1430869367)
                    if (method == null) {
                        val stateClass = ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarSize() shr 8) + 42,
                            293 - ExpandableListView.getPackedPositionGroup(0L),
                            (java.lang.Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) - 1).toChar()
                        ) as Class<*>
                        val nameArgs = arrayOfNulls<Any>(1)
                        // With byteCount 0 the name has one byte built from the seed alone, so
                        // decodeTable is not read here.
                        decodeBytesToString(0.toByte(), 0.toShort(), 0.toShort(), nameArgs)
                        method = stateClass.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1430869367, method)
                    }
                    (method as Method).invoke(null, *advanceArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Rotates the output left by rotation. For length 5 and shift 2, "abcde" becomes
            // "cdeab". A rotation larger than length gives arraycopy a negative length, which
            // makes it throw.
            if (rotation > 0) {
                state.shift = rotation
                val temp0 = CharArray(length)
                System.arraycopy(output, 0, temp0, 0, length)

                System.arraycopy(temp0, 0, output, length - state.shift, state.shift)
                System.arraycopy(temp0, state.shift, output, 0, length - state.shift)
            }

            // Reverses into a fresh array, so "abc" becomes "cba"; state.index again depends on
            // the reflective advance call.
            if (reverse) {
                val temp0 = CharArray(length)
                state.index = 0

                while (state.index < length) {
                    temp0[state.index] = output[length - state.index - 1]

                    try {
                        val advanceArgs = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.methodCache.get(1430869367)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            // Computes the sign of the scroll friction by hand, giving 1, 0 or -1
                            // as Math.signum would.
                            val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
                            val stateClass = ReflectionCache.resolveClass(
                                43 - frictionSign,
                                View.resolveSize(0, 0) + 293,
                                ExpandableListView.getPackedPositionType(0L).toChar()
                            ) as Class<*>
                            val nameArgs = arrayOfNulls<Any>(1)
                            decodeBytesToString(0.toByte(), 0.toShort(), 0.toShort(), nameArgs)
                            method = stateClass.getMethod(nameArgs[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430869367, method)
                        }
                        (method as Method).invoke(null, *advanceArgs)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }

                // output is swapped for the reversed copy only after every position has been
                // filled, so the source chars are never overwritten while they are being read.
                output = temp0
            }

            args[0] = String(output)
        }

        // Builds a string from decodeTable, starting at the given offsets, and stores it in args[0].
        private fun decodeBytesToString(startIndex: Byte, byteCount: Short, seed: Short, args: Array<Any?>) {
            // Each byte is a running sum: the first comes from the seed, and each later one adds a
            // decodeTable entry, truncated by toByte.
            var value = seed * 2 + 121
            val table = decodeTable
            // Produces byteCount times 4 plus 1 bytes, so a byteCount of 2 gives 9.
            val length = byteCount * 4 + 1
            // index is incremented before each table read, so the first entry read is at 4 minus
            // twice startIndex.
            var index = 3 - startIndex * 2
            val result = ByteArray(length)
            var position = 0
            if (table == null) {
                // Without a table, the first byte comes from index plus length instead of from the
                // seed.
                value = index + length
            }

            while (true) {
                val next = position + 1
                index++
                result[position] = value.toByte()
                // The loop stops right after writing the last byte, so the table is read only
                // between writes and a one-byte result never touches it.
                if (next == length) {
                    // ISO-8859-1 maps every byte to the char with the same unsigned value
                    args[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val delta = table!![index]
                position = next
                value += delta
            }
        }
    }
}
