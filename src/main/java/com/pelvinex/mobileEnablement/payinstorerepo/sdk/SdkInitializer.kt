/*
 * SdkInitializer's runSuspend prints an error-level log line under VisaSdkManager.logTag and then
 * initializes VisaPaymentSDKImpl with SdkConfig.context. The log text comes from decodeString,
 * which copies a window of charTable, maps each character through static methods found by
 * reflection, and may then rotate, reverse and shift it. decodeText builds the names of those
 * methods from running sums over lookupBytes. Each Method found is stored in
 * ReflectionCache.methodCache under a fixed key, so the class lookup and name building run only
 * when that key is empty. The companion's counters are shared mutable state that every call
 * updates without synchronization.
 */
package com.pelvinex.mobileEnablement.payinstorerepo.sdk

import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.cache3.SdkConfig
import com.pelvinex.android.vdca.app.logging.LogUtil
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.cbp.sdk.facade.VisaPaymentSDKImpl
import java.lang.reflect.Method

/**
 * Holds no instance state; everything it reads or writes lives in the companion object.
 */
internal class SdkInitializer {

    /**
     * The message is built and logged before the SDK is initialized, so an exception thrown while
     * building it stops the method before initialize runs.
     */
    suspend fun runSuspend() {
        // Both counters stay in 0..127 through the modulo; starting from y = 0 this gives x = 69,
        // and the later line gives y = (69 + 107) % 128 = 48.
        x = (y + 69) % 128
        val tag = VisaSdkManager.logTag
        val out = arrayOfNulls<Any>(1)
        // decodeString hands its result back through out[0] rather than as a return value.
        decodeString("", false, IntArray(0), out)
        // The cast holds whenever decodeString returns normally, because its last step always
        // stores a String in out[0]; intern returns the pooled instance of that text.
        LogUtil.printError(tag, (out[0] as String).intern())
        VisaPaymentSDKImpl.initialize(SdkConfig.context)
        y = (x + 107) % 128
    }

    companion object {
        /**
         * Written by decodeString at several points; tempIndexB is only read here and keeps its
         * initial value of 1.
         */
        private var tempIndexA = 0
        private var tempIndexB = 1
        private var y = 0
        private var x = 1
        /**
         * Source characters for decodeString; each call maps them into a new array, so the table
         * itself is never overwritten.
         */
        private var charTable: CharArray = CharArray(0)

        // Builds a method name from lookupBytes, one running sum per character.
        private fun decodeText(indexSeed: Byte, valueSeed: Byte, lengthSeed: Byte, out: Array<Any?>) {
            // lengthSeed must be zero or negative for a valid array size; lengthSeed = 0 gives one
            // byte and lengthSeed = -3 gives seven.
            val size = 1 - lengthSeed * 2
            var index = indexSeed * 3 + 4
            val source = lookupBytes
            // The first output byte is 116 - valueSeed and uses no table entry at all.
            var value = 116 - valueSeed
            val result = ByteArray(size)
            var position = 0

            if (source == null) {
                value += -size
                index++
            }

            while (true) {

                result[position] = value.toByte()

                // With size 1 the method returns here on the first pass and never reads
                // lookupBytes; ISO_8859_1 maps each byte to exactly one char.
                if (++position == size) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }

                // Each later byte is the previous one minus the next table entry, truncated to 8
                // bits; a value of 110 minus an entry of 5 gives 105.
                value += -source[index]
                index++
            }
        }

        // Rebuilds a string from charTable: each char goes through a looked-up method,
        // optionally chained with the previous one, then is rotated, reversed and shifted.
        private fun decodeString(selector: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            var source: Any? = selector
            if (selector != null) {
                tempIndexA = (tempIndexB + 117) % 128
                // With tempIndexB at 1 the sum is 118, which is even, so this throw is not
                // reached.
                if ((tempIndexB + 117) % 2 != 0) {
                    selector.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                // One byte per character under ISO_8859_1, so bytes[i] lines up with output
                // position i.
                source = selector.toByteArray(Charsets.ISO_8859_1)
            }
            val bytes = source as ByteArray?
            val decodeState = DecodeState()
            // params is read as [offset, length, delta, rotation], so it needs at least four
            // entries.
            val offset = params[0]
            val length = params[1]
            val delta = params[2]
            val rotation = params[3]
            var table: CharArray? = charTable
            if (table != null) {
                val mapped = CharArray(table.size)
                tempIndexA = (tempIndexB + 5) % 128
                // Every table entry goes through a one-int static method cached under key
                // 423229220, and the mapped array replaces the local table reference.
                for (position in mapped.indices) {
                    tempIndexA = (tempIndexB + 87) % 128
                    val current = table[position]
                    val charValue = try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.methodCache[423229220]
                        if (method == null) {
                            val owner =
                                ReflectionCache.lookupMethodClass(35 - ExpandableListView.getPackedPositionGroup(
                                    0L), -16776641 - Color.rgb(0, 0, 0),
                                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()) as Class<*>
                            val zero = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // A lengthSeed of zero gives a one-character method name that depends
                            // only on valueSeed.
                            decodeText(zero, (zero.toInt() or 6).toByte(), zero, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (th: Throwable) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException, so rethrowing the cause surfaces the target's
                        // own exception.
                        val cause = th.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw th
                    }
                    mapped[position] = charValue
                }
                table = mapped
            }
            var chars = CharArray(length)
            // Copies positions offset until offset + length of the mapped table; a window past its
            // end makes arraycopy throw.
            System.arraycopy(table, offset, chars, 0, length)
            // The chaining pass runs only when a selector was given, and the selector needs at
            // least length bytes.
            if (bytes != null) {
                val decoded = CharArray(length)
                decodeState.index = 0
                var previous = '\u0000'
                while (decodeState.index < length) {
                    if (bytes[decodeState.index].toInt() == 1) {
                        val target = decodeState.index
                        val current = chars[decodeState.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache[-1905454141]
                            if (method == null) {
                                val owner =
                                    ReflectionCache.lookupMethodClass(42 - KeyEvent.normalizeMetaState(0), 463 - TextUtils.getTrimmedLength(""), (-16777216 - Color.rgb(0, 0, 0)).toChar()) as Class<*>
                                val zero = 0.toByte()
                                val same = zero
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeText(zero, same, same, nameOut)
                                method =
                                    owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1905454141] = method
                            }
                            (method as Method).invoke(
                                null,
                                *args
                            ) as Char
                        } catch (th: Throwable) {
                            val cause = th.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw th
                        }
                        decoded[target] = charValue
                    } else {
                        val target = decodeState.index
                        val current = chars[decodeState.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache[-1406121603]
                            if (method == null) {
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val owner =
                                    ReflectionCache.lookupMethodClass(35 - ExpandableListView.getPackedPositionType(
                                        0L), 138 - TextUtils.indexOf("", "", 0, 0),
                                        (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()) as Class<*>
                                val zero = 0.toByte()
                                val one = (zero + 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeText(zero, one, (one - 1).toByte(), nameOut)
                                method = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-1406121603] = method
                            }
                            (method as Method).invoke(
                                null,
                                *args
                            ) as Char
                        } catch (th: Throwable) {
                            val cause = th.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw th
                        }
                        decoded[target] = charValue
                    }
                    // Each position depends on the output just produced, so positions must be
                    // processed strictly in order.
                    previous = decoded[decodeState.index]
                    try {
                        // The loop body never increments decodeState.index itself; the only call
                        // here that receives decodeState is this reflected two-argument method.
                        val args = arrayOf<Any?>(decodeState, decodeState)
                        var method = ReflectionCache.methodCache[1119696765]
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner =
                                ReflectionCache.lookupMethodClass(34 - TextUtils.lastIndexOf("", '0', 0),
                                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 504,
                                    (TextUtils.indexOf("", '0', 0, 0) + 63368).toChar()) as Class<*>
                            // The name length works out to 9 - 2 × lookupBytes.size before byte
                            // truncation; four bytes give a one-character name.
                            val size = lookupBytes.size.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeText(0.toByte(), size, (size - 4).toByte(), nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = method
                        }
                        (method as Method).invoke(
                            null,
                            *args
                        )
                    } catch (th: Throwable) {
                        val cause = th.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw th
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation places: with length 5 and rotation 2, positions 2..4 move
            // to the front and 0..1 to the end, so abcde becomes cdeab; rotation must not exceed
            // length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal runs after rotation, so swapping the two steps changes the result.
            if (reverse) {
                val reversed = CharArray(length)
                decodeState.index = 0

                while (decodeState.index < length) {
                    reversed[decodeState.index] = chars[length - decodeState.index - 1]
                    decodeState.index += 1
                }
                chars = reversed
            }
            // Subtracts delta (params[2]) from every code, so 100 with delta 3 becomes 97; a delta
            // of zero or less skips this step.
            if (delta > 0) {
                var index = 0
                while (index < length) {
                    chars[index] = (chars[index].code - params[2]).toChar()
                    index++
                    tempIndexA = (tempIndexB + 109) % 128
                }
            }
            out[0] = String(chars)
        }

        /**
         * decodeText reads this array from index indexSeed × 3 + 4 onward, one entry per character
         * after the first.
         */
        var lookupBytes: ByteArray = ByteArray(0)

        val magic: Int = 29
    }
}
