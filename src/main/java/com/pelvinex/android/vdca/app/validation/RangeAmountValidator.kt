/*
 * Checks whether entered text is a decimal in range for a session, and builds the matching error
 * message. validate casts its input to String and passes it to validateText, which strips text
 * matched by decoded patterns before calling InputValidator.isDecimalInRange. Every decoded string
 * comes from decodeString, whose round function is found by reflection and cached in
 * ReflectionCache.methodCache. The companion's counters are shared by all instances and are
 * updated modulo 128 on each call.
 */
package com.pelvinex.android.vdca.app.validation

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.logging.InputValidator
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.app.vbaagent.R
import java.lang.reflect.Method
import java.text.DecimalFormat

class RangeAmountValidator : Validator<Any> {

    /**
     * Works only on String input, since any other value makes the cast below throw
     * ClassCastException. With the starting stateB of 0, slotB becomes 95 % 128 = 95.
     */
    override fun validate(value: Any, session: SessionData?): Boolean {
        val entry = stateB + 95
        slotB = entry % 128
        val valid = validateText(value as String, session)
        val exit = slotB + 11
        stateB = exit % 128
        return valid
    }

    /**
     * Removes all regex matches first, then every literal occurrence of the second decoded string,
     * because String.replace with a String argument is not a regex.
     */
    fun validateText(text: String, session: SessionData?): Boolean {
        // Color.green(0) is 0, so 6 decoded characters are kept here. View.resolveSize(0, 0) below
        // is 0, which gives a length of 1.
        val pattern = decodeString("", Color.green(0) + 6).intern().toRegex()
        val cleaned = text.replace(pattern, "")
        val valid = InputValidator.isDecimalInRange(
            cleaned.replace(decodeString("", View.resolveSize(0, 0) + 1).intern(), ""), session)
        val turn = stateB + 119
        slotB = turn % 128
        if (turn % 2 == 0) {
            throw NullPointerException()
        }
        return valid
    }

    /**
     * Both context and session must be non-null, or the !! operators throw NullPointerException.
     */
    override fun formatMessage(context: Context?, session: SessionData?): String {
        // Keeps at most two fraction digits under DecimalFormat's default half-even rounding, so
        // 2.125 keeps the fraction .12.
        val format = DecimalFormat(decodeString("", KeyEvent.getModifierMetaStateMask().toByte() + 10).intern())
            .apply { maximumFractionDigits = 2 }
        // rate is passed as the first format argument and amount as the second.
        val message = context!!.resources.getString(
            R.string.enter_valid_range,
            format.format(session!!.rate),
            format.format(session.amount))
        val turn = stateB + 69
        slotB = turn % 128
        if (turn % 2 == 0) {
            throw NullPointerException()
        }
        return message
    }

    companion object {
        /**
         * Table read by buildMethodName: each name byte after the first is the previous byte plus
         * the next entry.
         */
        @JvmField
        var encodedBytes: ByteArray? = null

        @JvmField
        var seedValue: Int = 0

        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            seedValue = 212
        }

        // Call counters; their parity guards the checks in the methods above.
        private var stateA = 0
        private var slotA = 0
        private var stateB = 0
        private var slotB = 0
        /**
         * keyE and keyA are XORed with a 64-bit constant, cut to a Char and added into each
         * round's shift term. keyD and keyB are passed as the round method's fourth argument.
         */
        private var keyB: Char = '\u5a06'
        private var keyE: Char = '\u1e76'
        private var keyD: Char = '\ucda2'
        private var keyA: Char = '\u120c'

        /**
         * Runs after the property initializers above, so slotA and slotB start at 1. The first
         * decodeString pass therefore computes turn = 1 + 89 = 90.
         */
        init {
            initEncodedBytes()
            stateA = 0
            slotA = 1
            stateB = 0
            slotB = 1
        }

        // Decodes a string two chars at a time in 16 rounds; the round function is looked up by reflection.
        private fun decodeString(str: String?, length: Int): String {
            val chars = str?.toCharArray()
            val state = DecodeState5()
            // Each pass reads position and position + 1, so the input length must be even or
            // chars[position + 1] goes out of bounds.
            val output = CharArray(chars!!.size).apply { state.position = 0 }
            val block = CharArray(2)
            while (state.position < chars.size) {
                val turn = slotA + 89
                stateA = turn % 128
                if (turn % 2 != 0) {
                    block[0] = chars[state.position]
                    block[1] = chars[state.position + 1]
                } else {
                    block[0] = chars[state.position]
                    block[1] = chars[state.position + 1]
                }
                // sum falls by 40503 after each of the 16 rounds and ends at 58224 - 16 × 40503 =
                // -589824. All of this arithmetic is Int.
                var sum = 58224
                for (round in 0 until 16) {
                    stateA = (slotA + 91) % 128
                    val right = block[1]
                    val left = block[0]
                    // The left half is mixed with sum and with itself shifted left by 4. The round
                    // method then receives this value with the right half, left ushr 5 and keyD,
                    // and returns the new right half.
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (keyE.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val roundKeyD = keyD
                    val newRight = try {
                        // Both halves of every round share cache key 430886635, so the reflective
                        // lookup runs only while the cache lacks that entry.
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            // getScrollDefaultDelay() shr 16 and normalizeMetaState(0) are both 0,
                            // so the arguments are 35, 1499 and char 17037. The lookups below
                            // reach the same three values through other library calls.
                            val owner = ReflectionCache.loadClass(
                                35 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                1499 - KeyEvent.normalizeMetaState(0),
                                (KeyEvent.normalizeMetaState(0) + 17037).toChar()) as Class<*>
                            val zero = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // With encodedBytes set and count 0, the name is the single byte 104,
                            // and the table is never indexed.
                            buildMethodName(zero, zero, zero.toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, roundKeyD.code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause, which unwraps InvocationTargetException so callers
                        // see the round method's own exception.
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the left half is computed, because the
                    // second call mixes newRight and not the old value.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (keyA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val roundKeyB = keyB
                    val newLeft = try {
                        var method = ReflectionCache.methodCache[430886635]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                35 - View.MeasureSpec.getMode(0),
                                ImageFormat.getBitsPerPixel(0) + 1500,
                                (17037 - ExpandableListView.getPackedPositionType(0L)).toChar()) as Class<*>
                            val zero = 0.toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildMethodName(zero, zero, zero.toInt(), nameOut)
                            method = owner.getMethod(nameOut[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(430886635, method)
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, roundKeyB.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                output[state.position] = block[0]
                output[state.position + 1] = block[1]
                // Advances the read position of the decode state.
                try {
                    // The while loop ends only because this call moves state.position forward. The
                    // state object is passed as both arguments.
                    var method = ReflectionCache.methodCache[665901706]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.indexOf("", '0', 0) + 36,
                            1499 - KeyEvent.keyCodeFromString(""),
                            (17037 - Color.red(0)).toChar()) as Class<*>
                        val first = 0.toByte()
                        val second = (first + 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // first 0 and second 1 give a start value of 103 and count 0, so this name
                        // is the single byte 103.
                        buildMethodName(first, second, second - 1, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(665901706, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are returned. A length above the input size throws
            // IndexOutOfBoundsException.
            return String(output, 0, length)
        }

        // Builds a method name from the encoded byte table.
        private fun buildMethodName(first: Byte, second: Byte, count: Int, outName: Array<Any?>) {
            // The start index is 4 - 3 × first, the first byte is 104 - second, and the name is 3
            // × count + 1 bytes long.
            var index = 4 - first * 3
            var value = 104 - second
            val size = count * 3 + 1
            val source = encodedBytes
            val result = ByteArray(size)
            val last = size - 1
            var position: Int
            // With no table, the first byte becomes index + last and reading starts one entry
            // later.
            if (source == null) {
                value = index + last
                index++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                // Each pass stores one byte, truncated by toByte, and stops after the last slot.
                // ISO-8859-1 then maps each byte to one char.
                result[position] = value.toByte()
                if (position == last) {
                    outName[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += source!![index]
                index++
            }
        }
    }
}
