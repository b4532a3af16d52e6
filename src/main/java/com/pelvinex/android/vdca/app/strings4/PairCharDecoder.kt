/*
 * Decodes this class's name by updating pairs of chars in turn over 16 rounds. decodePairs splits
 * the input into two-char blocks. In each round, a mix term is built from one half, a running sum
 * and an add key. That term goes, together with the other half, a shifted copy and a mix key, to a
 * static method found by reflection, and its Char result replaces a half. After 16 rounds the pair
 * is stored, the next block follows, and the output is cut to the requested length. Methods are
 * resolved once into ReflectionCache.cache, and their names come from decodeBytes, which reads
 * nameTable; init() fills it at class load.
 */
package com.pelvinex.android.vdca.app.strings4

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState5
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import com.pelvinex.android.vdca.app.tracking.AnalyticsEvent2
import com.pelvinex.android.vdca.app.tracking.DeviceAnalytics
import java.lang.reflect.Method

/**
 * The tag is cast to AnalyticsEvent2 for the superclass, so a DeviceAnalytics that does not
 * implement it throws ClassCastException before construction.
 */
class PairCharDecoder(tag: DeviceAnalytics) : NamedSettings(initialName(), tag as AnalyticsEvent2) {
    companion object {
        @JvmField
        var nameTable: ByteArray? = null

        @JvmField
        var nameSeed: Int = 0
        /**
         * branchSeed and branchState take turns being set from the other plus a constant, modulo
         * 128.
         */
        private var branchSeed: Int = 0
        private var branchState: Int = 0
        /**
         * Four 16-bit key chars. The two add keys are xor'ed with a 64-bit constant and cut back
         * to 16 bits before use; the two mix keys go to the reflective method unchanged.
         */
        private var secondMixKey: Char = '\u0000'
        private var firstAddKey: Char = '\u0000'
        private var firstMixKey: Char = '\u0000'
        private var secondAddKey: Char = '\u0000'

        /**
         * Runs during static initialization, so the keys and nameTable are set before any
         * constructor calls initialName.
         */
        init {
            init()
            branchSeed = 0
            branchState = 1
            secondMixKey = '\u077a'
            firstAddKey = '\udc84'
            firstMixKey = '\u4558'
            secondAddKey = '\udf00'
        }

        /**
         * The length comes from a platform call; the decoded String is interned so that equal
         * names share one instance.
         */
        private fun initialName(): String {
            val length = 15 - ExpandableListView.getPackedPositionType(0L)
            val out = arrayOfNulls<Any>(1)
            decodePairs("", length, out)
            return (out[0] as String).intern()
        }

        /** Decodes the characters two at a time over 16 rounds, then keeps the first [length] of them. */
        private fun decodePairs(info: String?, length: Int, out: Array<Any?>) {
            val source: Any?
            if ((if (info != null) 0 else 1) != 1) {
                val step = branchSeed + 47
                branchState = step % 128
                if (step % 2 == 0) {
                    source = info!!.toCharArray()
                    val crash = 38 / 0
                } else {
                    source = info!!.toCharArray()
                }
            } else {
                source = info
            }
            // A null info reaches this cast and fails with NullPointerException, because null
            // cannot be cast to the non-null CharArray.
            val chars = source as CharArray
            val state = DecodeState5()
            // result has the same size as the input, and each block is written at index and index
            // + 1.
            val result = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            // Each pass reads chars[index + 1], so an input of odd size throws
            // ArrayIndexOutOfBoundsException on its last block.
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // sum starts at 58224 for every block and drops by 40503 after each round, giving
                // 58224, 17721, -22782 and so on, down to 58224 - 16 * 40503 = -589824 after all
                // 16 rounds.
                var sum = 58224
                var round = 0
                while ((if (round < 16) 1 else 0) != 0) {
                    val high = pair[1]
                    val low = pair[0]
                    // Mix term: (low + sum) xor ((low shl 4) + add key), where the add key is
                    // firstAddKey xor'ed with the constant and cut to 16 bits by toInt().toChar().
                    val firstMix = (low.code + sum) xor
                        ((low.code shl 4) + (firstAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val firstShift = low.code ushr 5
                    val firstKey = firstMixKey
                    // Static method taking four ints and returning a boxed Char; args is filled
                    // back to front, giving the order high half, mix term, low ushr 5,
                    // firstMixKey.
                    val firstValue: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = firstKey.code
                        args[2] = firstShift
                        args[1] = firstMix
                        args[0] = high.code
                        var method: Any? = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val type = ReflectionCache.resolveClass(
                                (if (convertQuartSecToDecDegrees > 0.0) 1
                                else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 35,
                                (ViewConfiguration.getEdgeSlop() shr 16) + 1499,
                                (Drawable.resolveOpacity(0, 0) + 17037).toChar()
                            ) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(first.toShort(), second, (second + 1).toByte(), name)
                            method = type.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // The new value goes into the high half and also drives the second half-round,
                    // so the two updates must run in this order.
                    pair[1] = firstValue
                    val other = pair[0]
                    // Same form as the first mix, but built from the fresh high value and
                    // secondAddKey.
                    val secondMix = (firstValue.code + sum) xor
                        ((firstValue.code shl 4) + (secondAddKey.code.toLong() xor 0x658bb0bbad39556eL).toInt().toChar().code)
                    val secondShift = firstValue.code ushr 5
                    val secondKey = secondMixKey
                    val secondValue: Char = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = secondKey.code
                        args[2] = secondShift
                        args[1] = secondMix
                        args[0] = other.code
                        // Uses the same cache key as the first half-round, so whichever lookup
                        // runs first fixes the Method that both use.
                        var method: Any? = ReflectionCache.cache[430886635]
                        if (method == null) {
                            val first = 35 - (android.os.Process.myPid() shr 22)
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.resolveClass(
                                first,
                                1499 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 17037).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val start: Byte = seed
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(seed.toShort(), start, (start + 1).toByte(), name)
                            method = type.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[430886635] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // secondValue becomes the low half, and sum moves on before the next round.
                    pair[0] = secondValue
                    sum -= 40503
                    round++
                }
                // The pair is written back only after all 16 rounds, low half first.
                result[state.index] = pair[0]
                result[state.index + 1] = pair[1]
                // The result is discarded; the loop depends on this call to move state.index to
                // the next block, because nothing else here changes it.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method: Any? = ReflectionCache.cache[665901706]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 35,
                            1499 - TextUtils.indexOf("", ""),
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17037).toChar()
                        ) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(first.toShort(), second, second, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache[665901706] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val next = branchState + 99
                branchSeed = next % 128
                val parity = next % 2
            }
            // Only the first length chars are kept, so length must not exceed the input size, or
            // the String constructor throws IndexOutOfBoundsException.
            out[0] = String(result, 0, length)
        }

        /** Builds a method name from [nameTable]; each byte is taken as one character. */
        private fun decodeBytes(start: Short, size: Byte, seed: Byte, out: Array<Any?>) {
            // length is 4 * size + 1; all three calls pass size 0, which gives a one-byte name and
            // returns before the table is read.
            val length = size * 4 + 1
            var pos = 3 - start * 3
            // The first byte is seed + 103, so the two four-int lookups (seed 1) and the state
            // lookup (seed 0) get different names. Later bytes would add table entries from index
            // 4 - 3 * start, since pos is incremented before each read.
            var value = seed + 103
            val table = nameTable
            val result = ByteArray(length)
            val last = length - 1
            var i: Int
            if (table == null) {
                value = last + pos
                i = 0
            } else {
                i = 0
            }
            while (true) {
                pos++
                result[i] = value.toByte()
                if (i == last) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                i++
                value += table!![pos]
            }
        }

        @JvmStatic
        fun init() {
            nameTable = byteArrayOf()
            nameSeed = 33
        }
    }
}
