/*
 * Hands control back to the owning ProvisionCardViewModel and holds shared decoding state and
 * helpers. runSuspend advances a pair of shared counters around one call to
 * owner.resumeProvisionCard(). decodeString first maps every char of keyChars through a static
 * method found by reflection, then copies a slice. It then transforms that slice char by char,
 * each step chained to the previous output, and applies optional rotation, reversal and
 * subtraction, writing the String to out[0]. Each reflected method is resolved once under a fixed
 * integer key in ReflectionCache.methodCache, and its name comes from buildString, which sums
 * cipherBytes into bytes.
 */
package com.pelvinex.android.vdca.app.provisioning5

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.android.vdca.app.decode.DecodeState as DecodeState2
import com.pelvinex.android.vdca.app.reflect.ReflectionCache
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method

internal class EncryptPayloadCoroutine(private val owner: ProvisionCardViewModel) {

    /**
     * The counters are updated before and after the owner call; for example, with stateCounter 0,
     * step is 9 so stateCounterB becomes 9, then 9 + 79 = 88 is stored back into stateCounter.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        val step = stateCounter + 9
        stateCounterB = step % 128
        val parity = step % 2
        owner.resumeProvisionCard()
        val resumeStep = stateCounterB + 79
        stateCounter = resumeStep % 128
        val resumeParity = resumeStep % 2
    }

    companion object {

        /**
         * buildString reads this array as a sequence of deltas; each output byte after the first
         * is the previous byte plus the next element.
         */
        @JvmStatic
        var cipherBytes: ByteArray? = byteArrayOf()

        @JvmStatic
        val decodeTableSize: Int = 55

        /**
         * decodeString maps this table before slicing it; when it is null the mapping pass is
         * skipped, and the later tab!! throws NullPointerException.
         */
        @JvmStatic
        private var keyChars: CharArray? = charArrayOf()

        /**
         * stateCounter and stateCounterB are always written as a value % 128, so once updated they
         * stay in 0..127.
         */
        @JvmStatic
        private var stateCounter: Int = 0

        @JvmStatic
        private var stateCounterB: Int = 1

        /**
         * decodeIndexA and decodeIndexB are advanced alternately inside decodeString, each stored
         * modulo 128.
         */
        @JvmStatic
        private var decodeIndexA: Int = 0

        @JvmStatic
        private var decodeIndexB: Int = 1

        // Decodes a slice of the key table, using reflectively resolved char mappers, and stores the result in out[0].
        @JvmStatic
        private fun decodeString(s: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // ISO_8859_1 encodes each char as exactly one byte, so byte positions line up with
            // char positions in the loop below; a null s skips the chained pass entirely.
            val inputStringBytes = s?.toByteArray(Charsets.ISO_8859_1)
            val token = DecodeState2()
            // params holds, in order, the slice offset, slice length, the amount subtracted from
            // each char, and the rotation count.
            val offset = params[0]
            val length = params[1]
            val padding = params[2]
            val rotation = params[3]

            // The mapped copy replaces tab only locally; keyChars itself is left unchanged.
            var tab = keyChars
            if (tab != null) {
                val tableStep = decodeIndexA + 121
                decodeIndexB = tableStep % 128
                val tableParity = tableStep % 2
                val size = tab.size
                val mapped = CharArray(size)
                var index = 0
                while (index < size) {
                    val step = decodeIndexB + 97
                    decodeIndexA = step % 128
                    // The parity of the advanced counter picks which branch maps this char, but
                    // both branches look up the same cache key, so whichever resolves first
                    // supplies the method for both.
                    if (step % 2 != 0) {
                        val c = tab[index]
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(c.code)
                            var cached = ReflectionCache.methodCache[423229220]
                            if (cached == null) {
                                // The three loadClass arguments are built from platform query
                                // results combined with constants; only the resulting values reach
                                // ReflectionCache.loadClass.
                                val classSeed = (ViewConfiguration.getScrollBarSize() shr 8) + 35
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.loadClass(
                                    classSeed,
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 575,
                                    (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar()
                                ) as Class<*>
                                val b: Byte = 0
                                val b1: Byte = b
                                val nameOut = arrayOfNulls<Any>(1)
                                buildString(b, b1.toInt(), b1.toInt(), nameOut)
                                // The method must be public, take a single primitive int, and is
                                // invoked statically with a null receiver.
                                cached = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[423229220] = cached
                            }
                            charValue = (cached as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[index] = charValue
                        index = index shl 1
                        continue
                    }
                    val c = tab[index]
                    val charValue: Char
                    try {
                        val args = arrayOf<Any?>(c.code)
                        var cached = ReflectionCache.methodCache[423229220]
                        if (cached == null) {
                            // Same cache key as the other branch; this path only resolves the
                            // method if the cache is still empty.
                            val classSeed = 34 - TextUtils.lastIndexOf("", '0')
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val cls = ReflectionCache.loadClass(
                                classSeed,
                                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 574,
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                            ) as Class<*>
                            val b: Byte = 0
                            val b1: Byte = b
                            val nameOut = arrayOfNulls<Any>(1)
                            buildString(b, b1.toInt(), b1.toInt(), nameOut)
                            cached = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[423229220] = cached
                        }
                        charValue = (cached as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    mapped[index] = charValue
                    index++
                }
                tab = mapped
            }
            // The slice needs offset + length to be no greater than the table size, otherwise
            // System.arraycopy throws IndexOutOfBoundsException.
            var res = CharArray(length)
            System.arraycopy(tab!!, offset, res, 0, length)
            if (inputStringBytes != null) {
                val state = CharArray(length)
                token.index = 0
                var previous = '\u0000'
                while (token.index < length) {
                    // A byte of value 1 selects the method cached under -1905454141, and any other
                    // byte selects the one under -1406121603. Both take the current char code
                    // first and the previous output char code second.
                    if (inputStringBytes[token.index].toInt() == 1) {
                        val step = decodeIndexB + 99
                        decodeIndexA = step % 128
                        val parity = step % 2
                        val target = token.index
                        val current = res[token.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var cached = ReflectionCache.methodCache[-1905454141]
                            if (cached == null) {
                                // Like the single-int lookup above, the class arguments come from
                                // platform calls and the name from buildString; the method
                                // signature is two primitive ints.
                                val classSeed = 42 - Gravity.getAbsoluteGravity(0, 0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val cls = ReflectionCache.loadClass(
                                    classSeed,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 462,
                                    (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                                ) as Class<*>
                                val b: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                buildString(b, b.toInt() or 6, b.toInt(), nameOut)
                                cached = cls.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1905454141] = cached
                            }
                            charValue = (cached as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        state[target] = charValue
                    } else {
                        val target = token.index
                        val current = res[token.index]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var cached = ReflectionCache.methodCache[-1406121603]
                            if (cached == null) {
                                // This lookup differs from the first branch only in its cache key,
                                // its class arguments and the seed passed to buildString.
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val cls = ReflectionCache.loadClass(
                                    (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1) + 35,
                                    138 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
                                    ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar()
                                ) as Class<*>
                                val b: Byte = 0
                                val b1 = (b + 5).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                buildString(b, b1.toInt(), b1 - 5, nameOut)
                                cached = cls.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[-1406121603] = cached
                            }
                            charValue = (cached as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        state[target] = charValue
                        val step = decodeIndexA + 71
                        decodeIndexB = step % 128
                        val parity = step % 2
                    }
                    previous = state[token.index]
                    // token.index is not changed anywhere else in this loop, so progress through
                    // the string depends on this reflected call, which receives token as both
                    // arguments.
                    try {
                        val args = arrayOf<Any?>(token, token)
                        var cached = ReflectionCache.methodCache[1119696765]
                        if (cached == null) {
                            val classSeed = ((Process.getThreadPriority(0) + 20) shr 6) + 35
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.loadClass(
                                classSeed,
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 504,
                                (TextUtils.indexOf("", "") + 63367).toChar()
                            ) as Class<*>
                            val b: Byte = 0
                            val b1 = (b + 2).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            buildString(b, b1.toInt(), b1 - 2, nameOut)
                            cached = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1119696765] = cached
                        }
                        (cached as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // The chained result replaces the raw slice only when s was non-null.
                res = state
            }
            // On an even step this is a left rotation by rotation places. For example, "abcde"
            // with rotation 2 gives head 3: "ab" moves to positions 3..4 and "cde" to 0..2,
            // yielding "cdeab". This needs rotation to be no greater than length.
            if (rotation > 0) {
                val step = decodeIndexB + 33
                decodeIndexA = step % 128
                if (step % 2 == 0) {
                    val state = CharArray(length)
                    System.arraycopy(res, 0, state, 0, length)
                    val head = length - rotation
                    System.arraycopy(state, 0, res, head, rotation)
                    System.arraycopy(state, rotation, res, 0, head)
                } else {
                    val state = CharArray(length)
                    System.arraycopy(res, 1, state, 1, length)
                    System.arraycopy(state, 1, res, length / rotation, rotation)
                    System.arraycopy(state, rotation, res, 1, length * rotation)
                }
            }
            // Reverses the chars, for example "abc" becomes "cba"; it runs after rotation, so the
            // order of these two steps changes the result.
            if (reverse) {
                val state = CharArray(length)
                token.index = 0
                while (token.index < length) {
                    state[token.index] = res[length - token.index - 1]
                    token.index = token.index + 1
                }
                res = state
            }
            // Subtracts params[2] from every char code; for example, 'd' with padding 3 becomes
            // 'a'.
            if (padding > 0) {
                token.index = 0
                while (token.index < length) {
                    res[token.index] = res[token.index] - params[2]
                    token.index = token.index + 1
                }
            }
            out[0] = String(res)
        }

        // Builds a reflective member name from the cipher bytes and stores it in out[0].
        @JvmStatic
        private fun buildString(startSeed: Byte, valueSeed: Int, sizeSeed: Int, out: Array<Any?>) {
            // Length is 1 - 3 * sizeSeed, so sizeSeed 0 gives a single byte. Every call shown here
            // passes sizeSeed 0, so the loop writes valueSeed + 110 and returns at once without
            // reading cipherBytes.
            val length = 1 - sizeSeed * 3
            val bArr = cipherBytes
            var index = 3 - startSeed * 4
            var value = valueSeed + 110
            val bArr2 = ByteArray(length)
            val last = length - 1
            var position = 0
            // With no cipherBytes the starting value is replaced by index + last instead of
            // valueSeed + 110.
            if (bArr == null) {
                value = index + last
            }
            while (true) {
                // toByte keeps only the low 8 bits, so running sums wrap instead of overflowing.
                bArr2[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // ISO_8859_1 turns each byte into one char, so the String length equals
                    // length.
                    out[0] = String(bArr2, Charsets.ISO_8859_1)
                    return
                }
                // index is pre-incremented, so with startSeed 0 the first delta read is
                // cipherBytes[4], not cipherBytes[3].
                index++
                value += bArr!![index]
                position = next
            }
        }
    }
}
