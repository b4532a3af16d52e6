/*
 * SecureStorage is a Saver that empties the CardRepository and then passes the given string to
 * renameCard. Its companion object holds shared mutable counters that each function advances
 * modulo 128 and checks for parity before doing its work; the init block sets these counters and
 * the four mask characters in a fixed order. decode builds a string two characters at a time
 * through helpers that it looks up by reflection and caches in ReflectionCache.methods under fixed
 * integer keys. decodeBytes supplies the method names for those lookups.
 */
package com.pelvinex.android.vdca.app.enrollment2

import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.pelvinex.android.vdca.app.decode.DecodeState
import com.pelvinex.android.vdca.app.login2.CardRepository
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

class SecureStorage(private val backend: CardRepository) : Saver {
    override suspend fun save(data: String) {
        // stateStep is set only in init, to 1, so this gives 12 and stores 12 in stateIndex; an
        // odd value would throw before the repository is touched.
        val step = stateStep + 11
        stateIndex = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        // The repository is cleared before data reaches renameCard, so if clearAllCards throws,
        // renameCard never runs.
        backend.clearAllCards()
        backend.renameCard(data)
    }
    companion object {
        /**
         * Starts as an empty array; decodeBytes reads from it by index only when asked for more
         * than one byte.
         */
        var keyBytes: ByteArray? = ByteArray(0)
        val seed = 56

        /**
         * These placeholders are replaced by initMasks during init; maskA and maskD go through a
         * long XOR before mixing, while maskE and maskC go to the round helper as ints.
         */
        private var maskA: Char = '1'
        private var maskE: Char = '2'
        private var maskC: Char = '3'
        private var maskD: Char = '4'

        private var callIndexA = 0
        private var callIndexB = 0
        private var stateIndex = 0
        private var stateStep = 0

        /**
         * The counters are set before initMasks, then stateIndex is recomputed as (1 + 59) % 128 =
         * 60.
         */
        init {
            callIndexA = 0
            callIndexB = 1
            stateIndex = 0
            stateStep = 1
            initMasks()
            val step = stateStep + 59
            stateIndex = step % 128
        }

        internal fun initMasks() {
            maskC = '\udadb'
            maskA = '\u6350'
            maskE = '\ucc23'
            maskD = '\u08d1'
        }

        // Decodes two characters per pass; each pass runs 16 mixing rounds through reflectively resolved helpers.
        private fun decode(s: String?, length: Int, out: Array<Any?>) {
            // On the first call after init, callIndexB is 1, which gives 122; that is even, so
            // decoding proceeds.
            val entry = callIndexB + 121
            callIndexA = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // A null s makes the cast fail, so callers must pass a string.
            val arg = s?.toCharArray() as CharArray
            val loopVar = DecodeState()
            // results matches the input size, but only the first length characters reach out[0],
            // so length may not exceed the input length.
            val results = CharArray(arg.size)
            loopVar.index = 0
            val b = CharArray(2)
            // Nothing in this method advances loopVar.index; the only call that receives loopVar
            // is the cached helper run after each pair's 16 rounds.
            while (loopVar.index < arg.size) {
                val pick = callIndexA + 45
                callIndexB = pick % 128
                if (pick % 2 != 0) {
                    b[0] = arg[loopVar.index]
                    b[1] = arg[loopVar.index + 1]
                } else {
                    b[1] = arg[loopVar.index]
                    b[1] = arg[loopVar.index % 1]
                }
                // sum falls by 40503 each round, so it is 58224, then 17721, then -22782,
                // continuing as a plain Int.
                var sum = 58224
                var round = 0
                while (true) {
                    // Once 16 rounds finish, the mixed pair is stored at the current index and
                    // index + 1 before the advance helper runs.
                    if (round >= 16) {
                        results[loopVar.index] = b[0]
                        results[loopVar.index + 1] = b[1]
                        try {
                            val advanceArgs = arrayOf<Any?>(loopVar, loopVar)
                            var method: Any? = ReflectionCache.methods.get(665901706)
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                // compareTo against -1L yields 1 for any non-negative thread time,
                                // so the first argument is 35.
                                val owner = ReflectionCache.findClass(
                                    threadTime.compareTo(-1L) + 34,
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1499,
                                    (17038 - SystemClock.uptimeMillis().compareTo(0L)).toChar()
                                ) as Class<*>
                                val names = arrayOfNulls<Any>(1)
                                decodeBytes(0, 0, 0, names)
                                method = owner.getMethod(names[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methods.put(665901706, method)
                            }
                            (method as Method).invoke(null, *advanceArgs)
                            break
                        } catch (e: Throwable) {
                            // The invocation wrapper is unwrapped so the caller sees the helper's
                            // own exception.
                            throw e.cause ?: e
                        }
                    }
                    val step = callIndexB + 67
                    callIndexA = step % 128
                    val low = b[1]
                    val high = b[0]
                    // The high character plus sum is XORed with the high character shifted left by
                    // 4 plus a value derived from maskA.
                    val mixed = (high.code + sum) xor
                            ((high.code shl 4) + (maskA.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shifted = high.code ushr 5
                    val maskValue = maskE
                    val updatedLow: Char
                    try {
                        val roundArgs = arrayOf<Any?>(low.code, mixed, shifted, maskValue.code)
                        var method: Any? = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val capsOffset = 35 - TextUtils.getCapsMode("", 0, 0)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            // convertQuartSecToDecDegrees(0) returns 0.0, so degreesSign is 0 and
                            // the second argument is 1499.
                            val degreesSign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                            val owner = ReflectionCache.findClass(
                                capsOffset,
                                degreesSign + 1499,
                                (KeyEvent.getModifierMetaStateMask().toByte() + 17038).toChar()
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 1, 0, names)
                            method = owner.getMethod(
                                names[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(430886635, method)
                        }
                        // The helper's boxed result must be a Character, or the cast fails.
                        updatedLow = (method as Method).invoke(null, *roundArgs) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The low half is stored first because the high-half mixing below is computed
                    // from updatedLow.
                    b[1] = updatedLow
                    val e = b[0]
                    val mixedHigh = (updatedLow.code + sum) xor
                            ((updatedLow.code shl 4) + (maskD.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val shiftedHigh = updatedLow.code ushr 5
                    val maskValueHigh = maskC
                    val updatedHigh: Char
                    try {
                        val roundArgs = arrayOf<Any?>(e.code, mixedHigh, shiftedHigh, maskValueHigh.code)
                        var method: Any? = ReflectionCache.methods.get(430886635)
                        if (method == null) {
                            val owner = ReflectionCache.findClass(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 35,
                                1499 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17037).toChar()
                            ) as Class<*>
                            val names = arrayOfNulls<Any>(1)
                            decodeBytes(0, 1, 0, names)
                            method = owner.getMethod(
                                names[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(430886635, method)
                        }
                        updatedHigh = (method as Method).invoke(null, *roundArgs) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    b[0] = updatedHigh
                    sum -= 40503
                    round++
                }
            }
            // Characters past length are dropped, even if more were decoded.
            val _x = String(results, 0, length)
            val exit = callIndexB + 55
            callIndexA = exit % 128
            if (exit % 2 != 0) {
                val trap = 62 / 0
                out[0] = _x
                return
            }
            out[0] = _x
        }

        /**
         * Builds a string of xorKey * 3 + 1 bytes. The first byte is multiplier + 103, and each
         * later byte adds the next keyBytes byte read from offset * 4 + 4 onward. Every call here
         * passes xorKey 0, which gives a single byte and never reads keyBytes.
         */
        private fun decodeBytes(offset: Byte, multiplier: Short, xorKey: Int, out: Array<Any?>) {
            val result = xorKey * 3 + 0x1
            var index = offset * 4 + 4
            val source = keyBytes
            var key = multiplier + 103
            val bytes = ByteArray(result)
            val last = result - 1
            var c: Int
            // With keyBytes null, the starting key becomes the start index plus last instead of
            // multiplier + 103.
            if (source == null) {
                val start = index
                index++
                key = start + last
                c = 0
            } else {
                c = 0
            }
            while (true) {
                bytes[c] = key.toByte()
                val next = c + 1
                // The loop ends right after the last byte is written, so source is read exactly
                // last times.
                if (c == last) {
                    // Each byte becomes one character with a zero high byte.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                // key accumulates as an Int and toByte keeps only the low 8 bits; for example, 300
                // is stored as 44.
                val o = source!![index]
                index++
                key += o
                c = next
            }
        }
    }
}
