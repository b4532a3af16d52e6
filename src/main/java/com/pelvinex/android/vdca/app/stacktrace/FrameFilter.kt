/*
 * Keeps a throwable only when the lowercased class name of one of its frames contains a marker
 * string built at run time, and returns null otherwise. The marker comes from decode. The Method
 * objects that decode calls are looked up once, cached in ReflectionCache, and named by decodeName
 * from the bytes of decodeTable. The companion's init block fills decodeTable and decodeSeed
 * before any decoding.
 */
package com.pelvinex.android.vdca.app.stacktrace

import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.crash2.ThrowableFilter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

class FrameFilter : ThrowableFilter {
    override fun filter(e: Throwable?): Throwable? {
        val turn = filterTurn
        filterStep = (turn + 115) % 128
        if (e != null) {
            filterStep = (turn + 119) % 128
            for (element in e.stackTrace) {
                filterTurn = (filterStep + 85) % 128
                val className = element.className.lowercase()
                val marker = arrayOfNulls<Any>(1)
                // The marker is decoded again for each frame and written to marker[0]; the length
                // argument is 8, since combining two zero measured states gives 0.
                decode("", 8 - View.combineMeasuredStates(0, 0), marker)
                if (className
                        .contains((marker[0] as String).intern())
                ) {
                    // Returns the same throwable, unmodified, at the first matching frame.
                    return e
                }
                filterTurn = (filterStep + 67) % 128
            }
        }
        return null
    }

    companion object {
        @JvmField
        var decodeTable: ByteArray? = null
        @JvmField
        var decodeSeed = 0

        /**
         * This runs after decodeTable and decodeSeed get their initializers because they are
         * declared above it; if they were declared below, their defaults would overwrite what
         * initDecodeTable set.
         */
        init {
            initDecodeTable()
        }

        private var decodeStep = 0
        private var decodeTurn = 1
        private var filterStep = 0
        private var filterTurn = 1
        private var secondRoundMix = '\u883e'
        private var firstRoundKey = '\uadc6'
        private var firstRoundMix = '\u619d'
        private var secondRoundKey = '\u0257'

        // Decodes pairs of chars with a 16-round Feistel-like cipher whose round function is resolved reflectively.
        private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
            val chars: CharArray? = if (encoded != null) {
                decodeTurn = (decodeStep + 61) % 128
                encoded.toCharArray()
            } else {
                null
            }
            // DecodeState carries the read position; only the reflective advance call below moves
            // it, so the loop depends on that call.
            val state = DecodeState()
            // A null encoded string fails here with NullPointerException.
            val result = CharArray(chars!!.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < chars.size) {
                block[0] = chars[state.index]
                // Reads two chars per step, so the input needs an even length.
                block[1] = chars[state.index + 1]
                // sum starts at 58224 and drops by 40503 after each round (58224, 17721, -22782,
                // and so on) without wrapping to 16 bits.
                var sum = 58224
                for (round in 0 until 16) {
                    decodeStep = (decodeTurn + 111) % 128
                    val right = block[1]
                    val left = block[0]
                    // Mixes the left char with sum and firstRoundKey; the result stays a full Int
                    // and is passed to the round function unmasked.
                    val mixed = (left.code + sum) xor
                            ((left.code shl 4) + ((firstRoundKey.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val shifted = left.code ushr 5
                    val mix = firstRoundMix
                    val newRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = mix.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = right.code
                        // Both half-rounds share this cache slot, so whichever runs first does the
                        // lookup and later calls reuse the Method.
                        var roundFunction = ReflectionCache.cache[430886635]
                        if (roundFunction == null) {
                            // The class coordinates are fixed numbers adjusted by platform calls;
                            // the sign of getMinVolume (-1, 0 or 1) shifts the char argument.
                            val classId = TextUtils.indexOf("", "", 0, 0) + 35
                            val classOffset = 1498 - TextUtils.indexOf("", '0')
                            val minVolume = AudioTrack.getMinVolume()
                            val owner = ReflectionCache.loadClass(
                                classId, classOffset,
                                ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 17037).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameOut)
                            // The round function takes four int parameters, is invoked statically
                            // with a null receiver, and its result is cast to Char.
                            roundFunction = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[430886635] = roundFunction
                        }
                        (roundFunction as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps errors from the called method in
                        // InvocationTargetException; rethrowing the cause surfaces the original
                        // error, while an error without a cause is rethrown as is.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The new right half is stored before the second half-round, which mixes it
                    // with secondRoundKey to produce the new left half.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + ((secondRoundKey.code.toLong() xor 0x658bb0bbad39556eL).toInt() and 0xFFFF))
                    val shiftedRight = newRight.code ushr 5
                    val mixRight = secondRoundMix
                    val newLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = mixRight.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = currentLeft.code
                        var roundFunction = ReflectionCache.cache[430886635]
                        if (roundFunction == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.loadClass(
                                36 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                1499 - TextUtils.indexOf("", "", 0),
                                (17037 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, nameOut)
                            roundFunction = owner.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[430886635] = roundFunction
                        }
                        (roundFunction as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                try {
                    val args = arrayOf<Any?>(state, state)
                    var advance = ReflectionCache.cache[665901706]
                    if (advance == null) {
                        // Each ViewConfiguration value is shifted right 16 bits, so only values of
                        // 65536 or more change the fixed base numbers.
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 35,
                            (ViewConfiguration.getTapTimeout() shr 16) + 1499,
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 17037).toChar()
                        ) as Class<*>
                        // seed is the low two bits of decodeSeed and previous is one less; with
                        // decodeSeed 221 from initDecodeTable, they are 1 and 0.
                        val seed = (decodeSeed and 3).toByte()
                        val previous = (seed - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(seed.toShort(), previous.toShort(), previous.toInt(), nameOut)
                        advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[665901706] = advance
                    }
                    (advance as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // Keeps only the first length chars; length must not exceed the decoded size, or the
            // String constructor throws.
            out[0] = String(result, 0, length)
        }

        // Builds a short member name from running sums over the decode table.
        private fun decodeName(base: Short, offset: Short, length: Int, out: Array<Any?>) {
            // Each output byte is a running total: value starts at 104 minus base, and each later
            // byte adds the next decodeTable entry.
            var value = 104 - base
            // The name is length * 4 + 1 bytes long, read from the table starting at index 4 -
            // offset * 4.
            val size = length * 4 + 1
            val table = decodeTable
            var position = 4 - offset * 4
            val bytes = ByteArray(size)
            val last = size - 1
            var i = 0
            // Without a table, the start position is added to value and then advanced by one; with
            // a table, value is used unchanged.
            if (table == null) {
                value += position++
            }
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                i++
                value += table!![position]
                position++
            }
        }

        /**
         * Called from the companion's init block, so both values are set before the first decode.
         */
        internal fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeSeed = 221
        }
    }
}
