/*
 * Turns an encrypted key string into a List<StringConverter> by decrypting it and passing it to
 * CardActivationHelper.getResourcesByKey. The path is invoke, then loadItems, then decryptString,
 * which runs a 16-round block cipher over pairs of ints. decryptString uses BlockCipher helpers
 * and reflective methods whose names decodeName builds from encodedBytes. Each reflective Method
 * is cached in ReflectionCache.methodCache after its first lookup. All state sits in the
 * companion: encodedBytes and keyTable are set once during static init, and four counters kept
 * modulo 128 change on every call, with their parity choosing between branches.
 */
package com.pelvinex.android.vdca.app.pin2

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration

import com.pelvinex.android.vdca.app.cardactivation.CardActivationHelper
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.decode2.StringConverter
import com.pelvinex.android.vdca.app.reflect.ReflectionCache

import java.lang.reflect.Method

import kotlin.jvm.internal.Lambda

/**
 * Used as a no-argument function through the single INSTANCE created in the companion init, since
 * the constructor is private.
 */
internal class ItemListLoader private constructor() : Lambda<List<StringConverter>>(0), () -> List<StringConverter> {

    companion object {
        /**
         * Source bytes for decodeName; its size, cut to a byte, is also the third decodeName
         * argument when looking up the round-combining method.
         */
        @JvmField
        var encodedBytes: ByteArray? = null
        @JvmField
        var seedValue: Int = 0
        /**
         * Base key table; decryptString maps it through a reflective method on each call, but only
         * into locals, so the stored table keeps the value set by initKeyTable.
         */
        private var keyTable: IntArray? = null
        /**
         * cursorA/cursorB and indexA/indexB are each rewritten as (other + constant) % 128, so
         * they stay in 0..127; the parity of the sum before the modulo picks a branch.
         */
        private var cursorA: Int = 0
        private var cursorB: Int = 0
        private var indexA: Int = 0
        private var indexB: Int = 0

        val INSTANCE: ItemListLoader

        /**
         * encodedBytes must be set before anything can reach decodeName, and keyTable before
         * INSTANCE exists, hence this order.
         */
        init {
            initEncodedBytes()
            cursorA = 0
            cursorB = 1
            indexA = 0
            indexB = 1
            initKeyTable()
            INSTANCE = ItemListLoader()
            // With indexA at 0, x is 31, so indexB becomes 31 and the odd branch yields 16.
            val x = indexA + 31
            indexB = x % 128
            if ((if (x % 2 == 0) 11 else 16) != 16) {
                val trap = 72 / 0
            }
        }

        // Decrypts the given blocks with the key table and stores the first i chars in os[0].
        private fun decryptString(iss: IntArray, i: Int, os: Array<Any?>) {
            // e1 carries the block halves and the read position, and is passed as an argument to
            // the reflective calls.
            val e1 = BlockCipher()
            val cs = CharArray(4)
            // Two chars per input int, since each int is split into its high and low 16 bits.
            val cs1 = CharArray(iss.size * 2)

            // First pass over the key table; only the length of its converted copy is used, to
            // size is1.
            var keyTable = this.keyTable

            if (keyTable != null) {
                val length = keyTable.size
                val converted = IntArray(length)
                for (index in 0 until length) {
                    val intValue = keyTable[index]
                    val result = try {
                        val args = arrayOf<Any?>(intValue)
                        // The Method is looked up once and stored under this fixed cache key, so
                        // later calls and the second pass reuse it.
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val first = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 36
                            val second = 1533 - TextUtils.indexOf("", '0', 0)
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val cls = ReflectionCache.lookupMethodClass(
                                first, second,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            // With b1 = 0, decodeName builds a one-byte name, so the loop writes a
                            // single byte and returns without reading encodedBytes.
                            decodeName(b1, b2, b2.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.java)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception, so its cause is rethrown to
                        // surface the original error; the throwable itself is rethrown only if it
                        // has no cause.
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    converted[index] = result
                }
                keyTable = converted
            }

            val length = keyTable!!.size
            val is1 = IntArray(length)
            // Second pass with the same conversion; this result is what actually fills is1.
            var keyTable2 = this.keyTable

            if (keyTable2 != null) {
                val r = cursorB + 111
                cursorA = r % 128
                val converted: IntArray
                val length2: Int
                if ((if (r % 2 != 0) 0 else 1) != 1) {
                    length2 = keyTable2.size
                    converted = IntArray(length2)
                } else {
                    length2 = keyTable2.size
                    converted = IntArray(length2)
                }
                for (index in 0 until length2) {
                    val intValue = keyTable2[index]
                    val result = try {
                        val args = arrayOf<Any?>(intValue)
                        var method = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val cls = ReflectionCache.lookupMethodClass(
                                TextUtils.indexOf("", '0') + 37,
                                1534 - Gravity.getAbsoluteGravity(0, 0),
                                Color.alpha(0).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2: Byte = b1
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b1, b2, b2.toInt(), name)
                            method = cls.getMethod(name[0] as String, Int::class.java)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    converted[index] = result
                }
                keyTable2 = converted
            }

            // Copies `length` entries from the first pass; both passes map element by element, so
            // the sizes match.
            System.arraycopy(keyTable2, 0, is1, 0, length)
            e1.index = 0

            // Each round of this loop reads iss[index] and iss[index + 1]. The method's own
            // statements never change e1.index, so the loop ends only if the calls that receive e1
            // move it.
            while (e1.index < iss.size) {
                cs[0] = (iss[e1.index] shr 16).toChar()
                cs[1] = iss[e1.index].toChar()
                cs[2] = (iss[e1.index + 1] shr 16).toChar()
                cs[3] = iss[e1.index + 1].toChar()
                // Recombining the two chars rebuilds the original int: 0x12345678 splits into
                // 0x1234 and 0x5678, and (0x1234 shl 16) + 0x5678 gives 0x12345678 again.
                e1.left = (cs[0].code shl 16) + cs[1].code
                e1.right = (cs[2].code shl 16) + cs[3].code
                // is1 is expanded before the rounds and again after each block, so each block sees
                // a key state that follows from the previous one.
                BlockCipher.expandKey(is1)

                var i1 = 0
                // Feistel rounds: each one mixes the left half with a round key, combines it
                // reflectively, and then moves right into left and the result into right.
                while (i1 < 16) {
                    val y = cursorA + 47
                    cursorB = y % 128

                    if ((if (y % 2 == 0) 1 else 0) != 1) {
                        e1.left = e1.left xor is1[i1]
                        val mixed = BlockCipher.mix(e1.left)
                        val result = try {
                            // Argument order follows the getMethod signature (Any, Int, Any, Any):
                            // e1, the mixed value, e1, e1.
                            val args = arrayOfNulls<Any>(4)
                            args[3] = e1
                            args[2] = e1
                            args[1] = mixed
                            args[0] = e1
                            var method = ReflectionCache.methodCache[1896977270]
                            if (method == null) {
                                val cls = ReflectionCache.lookupMethodClass(
                                    Color.argb(0, 0, 0, 0) + 35,
                                    ImageFormat.getBitsPerPixel(0) + 1010,
                                    TextUtils.getTrimmedLength("").toChar()
                                ) as Class<*>
                                val b1: Byte = 0
                                // The `!!` requires encodedBytes to be non-null by this point,
                                // which initEncodedBytes ensures.
                                val b2 = encodedBytes!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(b1, b1, b2.toInt(), name)
                                method = cls.getMethod(
                                    name[0] as String,
                                    Any::class.java, Int::class.java, Any::class.java, Any::class.java
                                )
                                ReflectionCache.methodCache[1896977270] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        e1.left = e1.right
                        e1.right = result
                        i1++
                        continue
                    }

                    e1.left = e1.left and is1[i1]
                    val mixed = BlockCipher.mix(e1.left)
                    val result = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = e1
                        args[2] = e1
                        args[1] = mixed
                        args[0] = e1
                        var method = ReflectionCache.methodCache[1896977270]
                        if (method == null) {
                            val cls = ReflectionCache.lookupMethodClass(
                                35 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1009,
                                TextUtils.getOffsetBefore("", 0).toChar()
                            ) as Class<*>
                            val b1: Byte = 0
                            val b2 = encodedBytes!!.size.toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(b1, b1, b2.toInt(), name)
                            method = cls.getMethod(
                                name[0] as String,
                                Any::class.java, Int::class.java, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache[1896977270] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    e1.left = e1.right
                    e1.right = result
                    i1 += 37
                }
                // Swaps the halves back after the last round, then whitens them with is1[16] and
                // is1[17], so is1 needs at least 18 entries.
                val swap = e1.left
                e1.left = e1.right
                e1.right = swap

                e1.right = e1.right xor is1[16]
                e1.left = e1.left xor is1[17]

                val leftWord = e1.left
                val rightWord = e1.right

                // ushr takes the high 16 bits without sign extension, and toChar keeps the low 16
                // bits.
                cs[0] = (e1.left ushr 16).toChar()
                cs[1] = e1.left.toChar()
                cs[2] = (e1.right ushr 16).toChar()
                cs[3] = e1.right.toChar()

                BlockCipher.expandKey(is1)

                // Two input ints yield four chars, so block position e1.index maps to output
                // offset e1.index * 2.
                cs1[e1.index * 2] = cs[0]
                cs1[e1.index * 2 + 1] = cs[1]
                cs1[e1.index * 2 + 2] = cs[2]
                cs1[e1.index * 2 + 3] = cs[3]

                try {
                    val args = arrayOf<Any?>(e1, e1)
                    var method = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val first = 35 - View.resolveSize(0, 0)
                        val second = View.combineMeasuredStates(0, 0) + 1219
                        val friction = ViewConfiguration.getScrollFriction()
                        val cls = ReflectionCache.lookupMethodClass(
                            first, second,
                            (17293 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        val b1: Byte = 0
                        val b2: Byte = b1
                        val name = arrayOfNulls<Any>(1)
                        // 0 or 9 gives 9, so the name is built with i = 9 and, since b1 is 0, a
                        // single byte.
                        decodeName(b1, b2, (b2.toInt() or 9).toByte().toInt(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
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

            // Keeps only the first i chars, so i must not exceed cs1.size, which is twice
            // iss.size, or String throws.
            os[0] = String(cs1, 0, i)
        }

        private fun initKeyTable() {
            keyTable = IntArray(0)
        }

        // Builds a reflective method name from encodedBytes and stores it in os[0].
        private fun decodeName(b1: Byte, b2: Byte, i: Int, os: Array<Any?>) {
            // The name is 4*b1 + 1 bytes long. The first byte is i + 102, and each later byte is
            // the previous one minus encodedBytes[offset], with offset starting at 4 - 3*b2.
            val length = b1 * 4 + 1
            var value = i + 102
            val local = encodedBytes
            var offset = 4 - b2 * 3
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            if (local == null) {
                val start = offset
                index = 0
                offset++
                value = last + -start
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the name has `length`
                    // characters.
                    os[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Subtraction is done in Int and then truncated by toByte, so values wrap modulo
                // 256.
                val step = local!![offset]
                index++
                offset++
                value += -step
            }
        }

        private fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            seedValue = 65
        }
    }

    /**
     * Advances indexB from indexA before delegating to loadItems.
     */
    override fun invoke(): List<StringConverter> {
        val i = indexA + 111
        indexB = i % 128

        if ((if (i % 2 == 0) 0 else 1) != 1) {
            val list = loadItems()
            val trap = 7 / 0
            return list
        } else {
            return loadItems()
        }
    }

    /**
     * Advances indexA from indexB; the parity of v picks how the decrypted length is derived.
     */
    fun loadItems(): List<StringConverter> {
        val v = indexB + 55
        indexA = v % 128
        val key: Any?
        if ((if (v % 2 != 0) 66 else 17) != 17) {
            val blocks = IntArray(0)
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // A global-action-key timeout above 1 gives length 54; exactly 1 gives 53.
            val length = (if (timeout < 1L) -1 else if (timeout == 1L) 0 else 1) + 53
            val out = arrayOfNulls<Any>(1)
            decryptString(blocks, length, out)
            key = out[0]
        } else {
            val blocks = IntArray(0)
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // In this branch, a positive timeout gives length 5, zero gives 6 and a negative
            // timeout gives 7.
            val length = 6 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
            val out = arrayOfNulls<Any>(1)
            decryptString(blocks, length, out)
            key = out[0]
        }

        // The cast needs decryptString to have stored a String in out[0]; intern() returns the
        // canonical instance of that string.
        return CardActivationHelper.getResourcesByKey((key as String).intern())
    }
}
