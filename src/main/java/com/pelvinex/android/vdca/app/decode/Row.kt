/*
 * Row is a sealed set of singleton rows; each one returns a single AnalyticEvent whose three
 * strings are decoded at run time. decode builds a key by passing every entry of fInfo through an
 * int-to-int method found by reflection. It then splits the encoded ints into 64-bit blocks, runs
 * each block through sixteen Feistel-style rounds and writes out four chars per block. Every
 * reflected method is loaded once through ReflectionCache.loadClass, named by decodeName from the
 * fEnd deltas, and kept in ReflectionCache.methodCache. The four companion counters are shared by
 * all rows and all calls, and each call changes them.
 */
package com.pelvinex.android.vdca.app.decode

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.analytics6.CofAnalyticEvent as AnalyticEvent
import com.pelvinex.android.vdca.app.cipher.BlockCipher
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import java.lang.reflect.Method

sealed class Row : CardListSource {

    companion object {

        /**
         * Public mutable delta table read by decodeName; anything that overwrites it changes every
         * method name resolved after that.
         */
        @JvmField
        var fEnd: ByteArray? = null

        @JvmField
        var fStart: Int = 0

        /**
         * Runs initTables when the companion is first initialised, so fEnd is set before any row
         * can reach decodeName.
         */
        init {
            initTables()
        }

        /**
         * Rolling counters whose parity picks branches in decode and getCardItems; each is stored
         * modulo 128, so it stays in 0..127.
         */
        private var evenCounter: Int = 0
        private var oddCounter: Int = 1
        private var listCounter: Int = 0
        private var listSeed: Int = 1

        /**
         * Raw key table; decode maps each entry through a reflected method before using the
         * results as round keys.
         */
        private var fInfo: IntArray? = intArrayOf()

        @JvmStatic
        fun initTables() {
            // Reassigns both public fields, so calling this again resets whatever other code
            // stored in them.
            fEnd = byteArrayOf()
            fStart = 224
        }

        // Decrypts the encoded blocks with the key table and stores the first `length` chars in out[0].
        @JvmStatic
        private fun decode(encoded: IntArray, length: Int, out: Array<Any?>) {
            // A single BlockCipher instance holds the running index and the two 32-bit halves x
            // and y for the whole call.
            val cipher = BlockCipher()

            val block = CharArray(4)
            // Each int carries two 16-bit chars, so n ints yield 2n chars; for example, two ints
            // give four chars.
            val chars = CharArray(encoded.size * 2)

            // First pass: only the size of the mapped table is kept, as keySize; the second pass
            // produces the values that are actually copied.
            var table: IntArray? = fInfo
            if (table != null) {
                val size = table.size
                val mapped = IntArray(size)
                for (i in 0 until size) {
                    val step = oddCounter + 39
                    evenCounter = step % 128
                    val entry = table[i]
                    mapped[i] = try {
                        // The method is resolved only on the first lookup and then cached under
                        // this key, so later entries skip loadClass and decodeName.
                        var method: Any? = ReflectionCache.methodCache[-880962513]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 35,
                                (ViewConfiguration.getTapTimeout() shr 16) + 1534,
                                (android.os.Process.myPid() shr 22).toChar()
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(first.toShort(), second.toInt(), second, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-880962513] = method
                        }
                        (method as Method).invoke(null, entry) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps whatever the target method throws, so the cause is
                        // rethrown to surface the target's own exception instead of the wrapper.
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }

            val keySize = table!!.size
            val key = IntArray(keySize)

            var source: IntArray? = fInfo
            if (source != null) {
                val size = source.size
                val mapped = IntArray(size)
                var i = 0
                while (i < size) {
                    val step = evenCounter + 101
                    // evenCounter is not changed inside this loop, so step has the same value on
                    // every pass, and every entry takes the same branch.
                    oddCounter = step % 128
                    if (step % 2 == 0) {
                        val entry = source[i]
                        val value = try {
                            var method: Any? = ReflectionCache.methodCache[-880962513]
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0', 0) + 37,
                                    MotionEvent.axisFromString("") + 1535,
                                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first.toShort(), second.toInt(), second, name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            (method as Method).invoke(null, entry) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[i] = value
                        i = i ushr 0
                    } else {
                        val entry = source[i]
                        val value = try {
                            var method: Any? = ReflectionCache.methodCache[-880962513]
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val owner = ReflectionCache.loadClass(
                                    37 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1534,
                                    (ImageFormat.getBitsPerPixel(0) + 1).toChar()
                                ) as Class<*>
                                val first: Byte = -1
                                val second = (first + 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first.toShort(), second.toInt(), second, name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-880962513] = method
                            }
                            (method as Method).invoke(null, entry) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[i] = value
                        i++
                    }
                }
                source = mapped
            }

            // Copies keySize mapped entries into key, which supplies the round subkeys key[0..15]
            // and the final whiteners key[16] and key[17].
            System.arraycopy(source, 0, key, 0, keySize)

            cipher.index = 0

            while (cipher.index < encoded.size) {
                // Unpacks two ints into four 16-bit chars; toChar keeps the low 16 bits and shr 16
                // brings down the high half.
                block[0] = (encoded[cipher.index] shr 16).toChar()
                block[1] = encoded[cipher.index].toChar()
                block[2] = (encoded[cipher.index + 1] shr 16).toChar()
                block[3] = encoded[cipher.index + 1].toChar()

                // Rebuilds the halves from the chars: x from the first int's two halves and y from
                // the second's.
                cipher.x = (block[0].code shl 16) + block[1].code
                cipher.y = (block[2].code shl 16) + block[3].code

                BlockCipher.schedule(key)

                var round = 0
                // oddCounter is not changed inside this loop, so every round of a block takes the
                // same branch, chosen by the parity of oddCounter + 83.
                while (round < 16) {
                    val step = oddCounter + 83
                    evenCounter = step % 128
                    if (step % 2 == 0) {
                        cipher.x = cipher.x xor key[round]

                        // The round function first runs BlockCipher.mix on the keyed half, then
                        // the reflected four-argument method, which receives the cipher as three
                        // of its arguments.
                        val mixed = BlockCipher.mix(cipher.x)

                        val value = try {
                            var method: Any? = ReflectionCache.methodCache[1896977270]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.getOffsetAfter("", 0) + 35,
                                    1009 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar()
                                ) as Class<*>
                                val size = fEnd!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName((-1).toShort(), size.toInt(), (size - 4).toByte(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1896977270] = method
                            }
                            (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Feistel step: the old y becomes x and the round output becomes y.
                        cipher.x = cipher.y
                        cipher.y = value
                        round++
                    } else {
                        cipher.x = cipher.x or key[round]

                        val mixed = BlockCipher.mix(cipher.x)

                        val value = try {
                            var method: Any? = ReflectionCache.methodCache[1896977270]
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.loadClass(
                                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 34,
                                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1008,
                                    (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toChar()
                                ) as Class<*>
                                val size = fEnd!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName((-1).toShort(), size.toInt(), (size - 4).toByte(), name)
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache[1896977270] = method
                            }
                            (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        cipher.x = cipher.y
                        cipher.y = value
                        round += 85
                    }
                }

                // Undoes the swap made by the last round before the two whitening keys are
                // applied.
                val swap = cipher.x
                cipher.x = cipher.y
                cipher.y = swap

                // key[16] goes into y and key[17] into x, so the key needs at least 18 entries.
                cipher.y = cipher.y xor key[16]
                cipher.x = cipher.x xor key[17]

                // ushr is used here so the high char is taken without sign extension.
                block[0] = (cipher.x ushr 16).toChar()
                block[1] = cipher.x.toChar()
                block[2] = (cipher.y ushr 16).toChar()
                block[3] = cipher.y.toChar()

                BlockCipher.schedule(key)

                // Writing at cipher.index * 2 treats index as a count of ints, so each two-int
                // block fills four consecutive chars.
                chars[cipher.index * 2] = block[0]
                chars[cipher.index * 2 + 1] = block[1]
                chars[cipher.index * 2 + 2] = block[2]
                chars[cipher.index * 2 + 3] = block[3]

                // Moves the cipher on to the next block
                try {
                    var method: Any? = ReflectionCache.methodCache[-2086988084]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            36 - SystemClock.uptimeMillis().compareTo(0L),
                            1219 - Color.green(0),
                            (Color.argb(0, 0, 0, 0) + 17292).toChar()
                        ) as Class<*>
                        val first: Byte = -1
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first.toShort(), first.toInt() and 9, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-2086988084] = method
                    }
                    (method as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Only the first length chars are kept; for example, one block of two ints yields four
            // chars, and a length of 4 takes them all.
            out[0] = String(chars, 0, length)
        }

        // Builds a method name from the running differences stored in fEnd.
        @JvmStatic
        private fun decodeName(offset: Short, seed: Int, count: Byte, out: Array<Any?>) {
            // With offset -1, position starts at 3, and the first increment makes the first table
            // read fall on index 4.
            var position = offset + 4
            // The output length is count * 3 + 1; for example, a count of 2 gives 7 bytes, and a
            // count of 0 gives a single byte taken from the seed alone.
            val length = count * 3 + 1
            val table = fEnd
            var current = seed + 102
            val bytes = ByteArray(length)
            var index = 0
            if (table == null) {
                // With no table, the start value is reflected about length instead of being offset
                // by 102.
                current = -current + length
            }
            while (true) {
                val next = index + 1
                bytes[index] = current.toByte()
                if (next == length) {
                    // Each byte becomes the char with the same low eight bits
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                current = -table!![position] + current
                index = next
            }
        }
    }

    override fun getCardItems(): kotlin.collections.List<AnalyticEvent> {
            // The parity check is done before any decoding; with listSeed at its starting value of
            // 1, entry is 54, which is even, and listCounter becomes 54.
            val entry = listSeed + 53
            listCounter = entry % 128
            if (entry % 2 != 0) {
                throw NullPointerException()
            }
            // Each row runs decode three times, passing an encoded array, a length and a one-slot
            // output array, and interns each result.
            return when (this) {
                Primary -> {

                    val `val` = intArrayOf()

                    var `if` = arrayOfNulls<Any>(1)

                    val a = PointF.length(0.0f, 0.0f)

                    // PointF.length(0, 0) is 0, so its sign is 0 and the length is 11.
                    val b = (11 - (if (a > 0.0f) 1 else if (a == 0.0f) 0 else -1))

                    decode(`val`, b, `if`)

                    val x = (`if`[1 - 1] as String).intern()

                    val `else` = intArrayOf()

                    `if` = arrayOfNulls(1)

                    // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216, so c
                    // comes to 25.
                    val c = 16777241 + Color.rgb(0, 0, 0)

                    decode(`else`, c, `if`)

                    val p = (`if`[2 - 2] as String).intern()

                    val then = intArrayOf()

                    `if` = arrayOfNulls(1)

                    // Thread CPU time is never negative, so compareTo(-1) gives 1 and d is 25.
                    val d = 24 + SystemClock.currentThreadTimeMillis().compareTo(-1L)

                    decode(then, d, `if`)

                    val y = (`if`[3 - 3] as String).intern()

                    // The three decoded strings become the event's three constructor arguments in
                    // decode order.
                    listOf(AnalyticEvent(x, p, y))
                }

                Secondary.SecondaryDefault -> {
                    val `val` = intArrayOf()

                    val `if` = arrayOfNulls<Any>(1)

                    val a = Color.red(0)

                    // Any pressed-state duration below 65536 shifts down to 0, which gives a
                    // length of 8.
                    val b = (8 - (ViewConfiguration.getPressedStateDuration() shr 16).toInt()).toInt()

                    decode(`val`, b, `if`)

                    val x = (`if`[1 - 1] as String).intern()

                    val `else` = intArrayOf()

                    // Color.red(0) is 0, so a is 0 and this length is 20; the out array is reused,
                    // since each string is read out before the next decode.
                    decode(`else`, 20 - a, `if`)

                    val p = (`if`[2 - 2] as String).intern()

                    val then = intArrayOf()

                    // resolveOpacity returns its first argument when both are equal, so this
                    // length is 25.
                    decode(then, 25 + Drawable.resolveOpacity(0, 0), `if`)

                    val y = (`if`[3 - 3] as String).intern()

                    listOf(AnalyticEvent(x, p, y))
                }

                Tertiary.TertiaryFirst -> {
                    val `val` = intArrayOf()

                    val `if` = arrayOfNulls<Any>(1)

                    val a = TypedValue.complexToFloat(0)

                    // complexToFloat(0) is 0.0, so its sign is 0 and b is 10.
                    val b = (if (a > 0.0f) 1 else if (a == 0.0f) 0 else -1) + 10

                    decode(`val`, b, `if`)

                    val x = (`if`[1 - 1] as String).intern()

                    // Two ints make exactly one block, which decodes to four chars, matching the
                    // length of 4 computed on the next line.
                    val `else` = intArrayOf(-1874987900, 252525061)

                    // indexOf on an empty string returns -1, so the length is 3 - (-1) = 4.
                    decode(`else`, 3 - TextUtils.indexOf("", '0', 0, 0), `if`)

                    val p = (`if`[2 - 2] as String).intern()

                    val then = intArrayOf()

                    decode(then, 25 + View.MeasureSpec.getSize(0), `if`)

                    val y = (`if`[3 - 3] as String).intern()

                    val list = listOf(AnalyticEvent(x, p, y))

                    // A second parity check runs after the list is built; with listSeed at 1, exit
                    // is 12, which is even, so the list is returned.
                    val exit = listSeed + 11
                    listCounter = exit % 128
                    if (exit % 2 != 0) {
                        throw NullPointerException()
                    }

                    list
                }

                Tertiary.TertiarySecond -> {
                    val `val` = intArrayOf()

                    val `if` = arrayOfNulls<Any>(1)

                    // getAbsoluteGravity(0, 0) is 0, so this length is 10.
                    val a = Gravity.getAbsoluteGravity(0, 0) + 10

                    decode(`val`, a, `if`)

                    val x = (`if`[1 - 1] as String).intern()

                    val `else` = intArrayOf()

                    // indexOf finds nothing in an empty string and returns -1, so the length is
                    // 15.
                    decode(
                        `else`,
                        TextUtils.indexOf("", '0', 0, 0) + 16,
                        `if`
                    )

                    val p = (`if`[2 - 2] as String).intern()

                    val then = intArrayOf()

                    // Color.alpha(0) is 0, so this length is 25.
                    decode(then, Color.alpha(0) + 25, `if`)

                    val y = (`if`[3 - 3] as String).intern()

                    listOf(AnalyticEvent(x, p, y))
                }
            }
        }

    /**
     * Each leaf object is a singleton, so the when in getCardItems can match on identity and must
     * cover every leaf.
     */
    object Primary : Row()

    /**
     * Secondary and Tertiary are sealed groups with no members of their own; only their nested
     * objects reach getCardItems.
     */
    sealed class Secondary : Row() {
        object SecondaryDefault : Row.Secondary()
    }

    sealed class Tertiary : Row() {
        object TertiaryFirst : Row.Tertiary()

        object TertiarySecond : Row.Tertiary()
    }
}
